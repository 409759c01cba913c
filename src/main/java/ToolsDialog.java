/*
 * Builds a dialog with one tab per tool panel, all created at once from the shared context and its
 * data table. The constructor then sizes the dialog, centres it on the screen and shows it.
 */
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/** The program's tools: the memory monitor and the panels over the project's trace table, a tab each. */
public class ToolsDialog extends JDialog {

    protected final JTabbedPane tabs = new JTabbedPane();

    public ToolsDialog() {
        AppContext2 context = AppContext2.getInstance();
        DataTable table = context.getDataTable();
        // Every tab is added with a null title, so the panels are told apart only by their
        // position.
        tabs.addTab(null, new MemoryMonitorPanel(1));
        tabs.addTab(null, new PrefixedInputPanel(3));
        tabs.addTab(null, new SettingsPanel());
        tabs.addTab(null, new GridFillPanel());
        tabs.addTab(null, new VelocityFieldPanel(new VelocityRenderer(), ColorMode.Velocity));
        tabs.addTab(null, new ChannelHost(table));
        tabs.addTab(null, new ColorGridPanel(table.getColumnCount()));
        ColorTablePane colors = new ColorTablePane();
        // each trace that the colour table does not hold yet is registered as a record of its own
        for (int row = RecordColorModel.getInstance().getRowCount(); row < table.getRowCount(); row++) {
            Record record = new Record();
            context.loadRecords(record, row, 1, false);
            colors.addRecord(record);
        }
        tabs.addTab(null, colors);
        add(tabs);
        pack();
        setLocationRelativeTo(null);
        // Because the constructor calls setVisible, the dialog appears as soon as it is created.
        setVisible(true);
    }
}
