/*
 * Hosts a channel panel sized to the table's column count. The channel data is read from the
 * table's columns as float arrays each time it is requested.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Shows the columns of a table as channels, one lane each, in a channel panel. */
public class ChannelHost extends JPanel {
	protected final DataTable table;
	public final ChannelPanel panel;

	public ChannelHost(DataTable table) {
		super(new BorderLayout());
		this.table = table;
		panel = new ChannelPanel(this, table.getColumnCount());
		panel.setColumnCount(table.getColumnCount());
		add(panel, BorderLayout.CENTER);
	}

	public float[] getChannel(int index) {
		return getChannel(table, index);
	}

	/** The values of the table's column over its rows. */
	public static float[] getChannel(DataTable table, int index) {
		// A new array on every call, read from the current rows, with nothing cached; an empty
		// table gives length 0.
		float[] channel = new float[table.getRowCount()];
		for (int row = 0; row < channel.length; row++) {
			channel[row] = table.getFloat(row, index);
		}
		return channel;
	}
}
