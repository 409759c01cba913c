/*
 * One label paints every colour cell. It is made opaque so that its background, set to the cell's
 * colour, is filled.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Shows a colour cell as a filled cell, with a border if asked. */
public class ColorRenderer extends JLabel implements TableCellRenderer {
	protected final boolean bordered;

	public ColorRenderer(boolean bordered) {
		this.bordered = bordered;
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
			int row, int column) {
		setBackground((Color) value);
		if (bordered) {
			// The border is 2 pixels at top and bottom and 5 at the sides, in the selection or
			// table colour, so a selected cell shows as a framed swatch.
			setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
					selected ? table.getSelectionBackground() : table.getBackground()));
		}
		return this;
	}
}
