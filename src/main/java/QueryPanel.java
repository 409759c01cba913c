/*
 * Shows a text area for SQL, a run button, a preview of the result and a count label. run()
 * executes the text on the project database connection. A result set is shown as a table loaded
 * through the dataset, with its row count. For any other statement the update count is shown and
 * the application context reloads so cached tables are read again. Errors are reported and leave
 * the panel as it was.
 */
import java.awt.BorderLayout;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Runs an SQL statement on the project database; the statement starts as the workspace's mode, which
 * the menu sets to the one its item stands for. A query's rows are shown, another statement's count
 * of changed rows, after which the project's tables are read again.
 */
public class QueryPanel extends JPanel {

    /**
     * The text starts from the workspace mode as it is when the panel is built. Later changes to
     * the mode do not reach an existing panel.
     */
    protected final JTextArea query = new JTextArea(Workspace.getInstance().mode, 4, 40);
    protected final JButton runButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    protected final JLabel count = new JLabel(" ");
    protected PreviewPanel result = new PreviewPanel(null);

    public QueryPanel() {
        super(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JScrollPane(query));
        top.add(runButton, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(result);
        add(count, BorderLayout.SOUTH);
        runButton.addActionListener(e -> run());
    }

    protected void run() {
        Dataset dataset = AppContext2.getProject().getDataset();
        String sql = query.getText();
        try (Statement statement = dataset.getConnection().createStatement()) {
            // execute is true when the first result is a result set. The rows shown come from
            // running the same SQL again through loadTable, and this statement's own result set is
            // not read.
            if (statement.execute(sql)) {
                // The old preview is removed first because the centre of a BorderLayout holds one
                // component.
                remove(result);
                result = new PreviewPanel(dataset.loadTable(null, sql, 0));
                add(result);
                count.setText(Integer.toString(result.table.getRowCount()));
                revalidate();
            } else {
                count.setText(Integer.toString(statement.getUpdateCount()));
                // A changing statement may have altered tables the project has cached, so
                // everything is reloaded.
                AppContext2.getInstance().reload();
            }
        } catch (Exception e) {
            // Any exception, including SQL errors, is reported, and the preview and count keep
            // their previous contents.
            ErrorLog.report(e);
        }
    }
}
