/*
 * Supplies a JTable cell editor that shows the cell as a button coloured to match the row's
 * selection state, and acts on the cell's value when that value is read back.
 * getTableCellEditorComponent captures the value and its text and raises a flag.
 * getCellEditorValue consumes the flag, dispatches on the value's type and returns the text.
 * stopCellEditing lowers the flag first, so the value read during a plain stop skips the dispatch.
 * A static table, built once at class load, supplies the message texts.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ButtonCellEditor2 extends DefaultCellEditor
{
    /**
     * Returned as the editor component in place of the checkbox handed to the superclass; the
     * listener attached in the constructor holds a reference back to this editor.
     */
    protected JButton button;

    private String text;
    /**
     * True only between getTableCellEditorComponent and the next getCellEditorValue or
     * stopCellEditing, so the dispatch runs at most once per edit.
     */
    private boolean hasValue;
    private Object value;

    public ButtonCellEditor2(JCheckBox checkBox)
    {
        super(checkBox);
        button = new JButton();
        // Opaque so the background colour chosen per cell is actually painted.
        button.setOpaque(true);
        button.addActionListener(new EditingStopListener2(this));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        if (isSelected)
        {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
        }
        else
        {
            button.setForeground(table.getForeground());
            button.setBackground(table.getBackground());
        }
        // A null cell value becomes an empty label rather than the text null.
        text = (value == null) ? "" : value.toString();
        button.setText(text);
        hasValue = true;
        this.value = value;
        return button;
    }

    public Object getCellEditorValue()
    {
        if (hasValue)
        {
            if (value instanceof Item)
            {
                Item item = (Item)value;
                // An Item is resolved first and only then given the second table entry.
                new Resolver(item).resolve();
                item.apply(strings[1]);
            }
            else if (this.value instanceof TargetHolder)
            {
                TargetHolder holder = (TargetHolder)value;
                holder.getTarget().getHandler().run();
            }
            else
            {
                // no handler for this value, tell the user
                JOptionPane.showMessageDialog(button, text + strings[0]);
            }
        }
        // Cleared on every path, so a second read of the same edit returns the text without acting
        // again.
        hasValue = false;
        return new String(text);
    }

    public boolean stopCellEditing()
    {
        // Lowering the flag before the superclass stops editing means the value read that follows
        // the stop returns the text without running any handler.
        hasValue = false;
        return super.stopCellEditing();
    }

    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
    }

    private static final String[] strings;
    static
    {
        // decode the obfuscated string table
        String[] encoded = { "", "" };
        String[] temp = new String[encoded.length];
        // Each entry is XORed character by character with a key picked by position modulo 5, so
        // positions 0, 5 and 10 share one key, and each result is interned.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 82;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            temp[index] = new String(chars).intern();
        }
        strings = temp;
    }
}
