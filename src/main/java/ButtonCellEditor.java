/*
 * Table cell editor that shows a button in place of the cell and acts on a JobRecord cell value
 * when the edited value is read. Starting an edit colors and labels the button and arms a click
 * flag; the next getCellEditorValue call then uses that flag. For a Working job it runs a
 * JobChecker and, if the check is valid, hands the job id to JobService; any other state shows an
 * information dialog naming the state. Both getCellEditorValue and stopCellEditing clear the flag,
 * so the action runs at most once per edit.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ButtonCellEditor extends DefaultCellEditor
{
    protected JButton button;
    private String text;
    private boolean clicked;
    private Object value;

    public ButtonCellEditor(JCheckBox checkBox)
    { super(checkBox); this.button = new JButton();
        this.button.setOpaque(true);
        this.button.addActionListener(new EditingStopListener(this));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    { if (JobRecord.enabled == 0) {
        if (isSelected) { this.button.setForeground(table.getSelectionForeground());
            this.button.setBackground(table.getSelectionBackground()); if (JobRecord.enabled != 0) { this.button.setForeground(table.getForeground());
                this.button.setBackground(table.getBackground()); }
        }
        else { this.button.setForeground(table.getForeground());
            this.button.setBackground(table.getBackground());
        }
    }
        else { this.button.setBackground(table.getBackground()); }
        // With JobRecord.enabled zero, a null value gives an empty label instead of calling
        // toString on null.
        this.text = (JobRecord.enabled != 0) ? value.toString() : ((value == null) ? "" : value.toString());
        this.button.setText(this.text);
        // Arms the action so that the next getCellEditorValue call acts on this value.
        this.clicked = true;
        this.value = value;
        return this.button;
    }

    @Override
    public Object getCellEditorValue()
    { if (JobRecord.enabled == 0 && this.clicked && this.value instanceof JobRecord)
    {
        JobRecord job = (JobRecord) this.value;

        // The check runs synchronously, because run is called directly rather than on a new
        // thread.
        if (job.getState() == JobState.Working)
        {
            JobChecker checker = new JobChecker(job.getSource(), job.getSettings(), job.getJobId());
            checker.run();
            if (checker.isValid()) {  JobService.getInstance().process(job.getJobId()); }
        }
        else
        {
            // The dialog text puts the state name between two entries of the static table, with a
            // third entry on a second line.
            String message = strings[2] + job.getState().toString() + strings[0];
            JOptionPane.showMessageDialog(null, message + "\n" + strings[1], "", JOptionPane.INFORMATION_MESSAGE);
        }
    }
        // The flag is cleared on every read, so a second read without a new edit does not repeat
        // the check or the dialog.
        this.clicked = false;
        // The result is a copy of the button label, not the job, so the table receives text back.
        return new String(this.text);
    }

    @Override
    public boolean stopCellEditing() { this.clicked = false; return super.stopCellEditing(); }
    @Override
    protected void fireEditingStopped() { super.fireEditingStopped(); }

    private static final String[] strings;

    static  {
        // Built once at class load: each character is XORed with a key picked by its position
        // modulo 5, cycling through 39, 44, 59, 15 and 37, and the result is interned.
        String[] decoded = new String[3];
        String[] encoded = {"", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: key = 39; break;
                    case 1: key = 44; break;
                    case 2: key = 59; break;
                    case 3: key = 15; break;
                    default: key = 37; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

}
