/*
 * Table cell renderer whose colors depend on Flags.mode: in mode 0 selected cells take the table's
 * selection colors, otherwise the background comes from a UIManager color key.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TableSelectionRenderer extends BaseTableRenderer implements TableCellRenderer 
{

	public TableSelectionRenderer() 
	{
        // Opaque so the background color set for each cell is actually painted.
        setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int col) 
	{
			
		if (Flags.mode == 0)
		{
			if (isSelected) 
			{
	            setForeground(table.getSelectionForeground());
	            setBackground(table.getSelectionBackground());
	            return this;
			}
			else
			{
				setForeground(table.getForeground());
			}
		}
		
		// Reached by unselected cells in mode 0 and by every cell in other modes, where the
		// foreground is left as it was.
		setBackground(UIManager.getColor(colorKey));    
		   
	    return this;
		
	}
	
	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		final int[] key = {67, 87, 8, 64, 6};
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			cs[i] = (char)(cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}
	
	private static final String colorKey = decode("");
	
}
