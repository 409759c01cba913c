/**
 * Table panel that installs a chart table model and sets the widths of its first two columns,
 * logging any failure.
 */
public class ChartPanel extends TablePanel {
	{
		try {
			table.setModel(new ChartTableModel(this));
			setColumnWidth(0, 400); setColumnWidth(1, 800);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

}
