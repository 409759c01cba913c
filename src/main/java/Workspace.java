/*
 * Builds a panel for a named data base that loads every row of one table from the AppContext2
 * dataset into a ResultTableModel and shows it in a scrollable JTable. With a null name the panel
 * stays empty, and that instance serves as the lazily created program-wide workspace. Each
 * workspace owns its own WindowManager.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A work area: the program's own (the singleton, whose mode tells the views it
 * opens what to do) or one per data base shown as a result tab.
 */
public class Workspace extends DataOwner {

    protected static Workspace workspace;

    /** What the next view opened in the workspace is for. */
    public String mode;

    protected WindowManager windowManager = new WindowManager();

    public Workspace(String base) {
        this(base, ColumnNames.PRIMARY);
    }

    /** The work area of {@code base}; a data base's shows the rows of its table {@code table}. */
    protected Workspace(String base, String table) {
        setLayout(new BorderLayout());
        setName(base);
        try {
            if (base != null) {
                ResultTableModel model = new ResultTableModel(this);
                model.columns = AppContext2.getInstance().getDataset(base).loadTable(table, "SELECT * FROM " + Dataset.quote(table), 0);
                // rowIndices starts as the identity mapping, so a 3-row table shows rows 0, 1 and
                // 2 in stored order.
                model.rowIndices = new ArrayList<Integer>();
                for (int row = 0; row < model.columns.getRowCount(); row++) {
                    model.rowIndices.add(row);
                }
                add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
            }
        } catch (Exception e) {
            // Any failure is reported and leaves the panel without a table instead of aborting
            // construction.
            ErrorLog.report(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Workspace getInstance() {
        if (workspace == null) {
            workspace = new Workspace(null);
        }
        return workspace;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }
}
