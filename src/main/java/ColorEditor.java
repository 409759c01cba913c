/*
 * One button is the editor for every colour cell. When editing starts it takes the cell's colour
 * as its value and background. A click opens the colour chooser, and editing stops whether or not
 * a colour was chosen, so the table then reads getCellEditorValue.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** Edits a colour cell: a click lets the user choose a new colour. */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {
	protected final JButton button = new JButton();
	protected Color color;

	public ColorEditor() {
		button.setBorderPainted(false);
		button.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(button, null, color);
			// Cancelling the chooser gives null, which keeps the cell's old colour.
			if (chosen != null) {
				color = chosen;
			}
			fireEditingStopped();
		});
	}

	@Override
	public Object getCellEditorValue() {
		return color;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
		color = (Color) value;
		button.setBackground(color);
		return button;
	}
}
