/*
 * Shows a DataTable in a JTable inside a scroll pane, through a table model that reads the data
 * field on every call, so pointing that field at another table and firing a structure change shows
 * the new one. The default view is the project's primary table, read-only; subclasses choose the
 * table and whether its cells can be edited.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** The rows of the project's source table; subclasses show other tables. */
public class ListPane extends JScrollPane {

    protected DataTable data;

    public ListPane() {
        this(AppContext2.getInstance().getPrimaryTable(), false);
    }

    /** Shows the rows of {@code table}; editable cells write numbers back into it. */
    protected ListPane(DataTable table, boolean editable) {
        data = table;
        setViewportView(new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return data.getRowCount();
            }

            public int getColumnCount() {
                return data.getColumnCount();
            }

            public String getColumnName(int column) {
                return data.getColumnName(column);
            }

            public Object getValueAt(int row, int column) {
                return data.cellText(row, column);
            }

            public boolean isCellEditable(int row, int column) {
                return editable;
            }

            public void setValueAt(Object value, int row, int column) {
                // The editor's value is written back as its text.
                data.setText(row, column, value.toString());
            }
        }));
    }

    /** Shows the project's table of the same name as it is now: a reload reads the tables again. */
    public void reload() {
        // Looks the table up again by the current table's name; the structure event makes the
        // JTable rebuild its columns as well as its rows.
        data = AppContext2.getProject().getTable(data.getName());
        ((AbstractTableModel) ((JTable) getViewport().getView()).getModel()).fireTableStructureChanged();
    }
}
