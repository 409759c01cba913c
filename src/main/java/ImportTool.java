import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Reads a comma-separated table file (a line of column names, then the rows) into the trace table. */
public class ImportTool extends JFileChooser {

    /** Open and Cancel close the window that shows the chooser. */
    public ImportTool() {
        // The listener reacts to both approve and cancel actions, so either one closes the window
        // that holds the chooser.
        addActionListener(e -> SwingUtilities.getWindowAncestor(this).dispose());
    }

    @Override
    public void approveSelection() {
        // super.approveSelection fires the approve action, which disposes the window; load then
        // runs on the selected file.
        super.approveSelection();
        load(getSelectedFile());
    }

    /** Appends the rows of {@code file} to the trace table and notes the file as recent. */
    public static void load(File file) {
        try {
            // The whole file is read into memory. An empty file makes lines.get(0) throw, which is
            // only logged.
            List<String> lines = Files.readAllLines(file.toPath());
            DataTable table = AppContext2.getInstance().getDataTable();
            String[] names = lines.get(0).split(",", -1);
            int[] columns = new int[names.length];
            for (int c = 0; c < names.length; c++) {
                // Columns are added by name alone, and each cell goes in as text through setValue.
                columns[c] = table.addColumn(names[c]);
            }
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split(",", -1);
                int row = table.addRow();
                // The loop stops at the shorter of the line and the header, so missing cells stay
                // unset and extra cells are ignored.
                for (int c = 0; c < Math.min(cells.length, columns.length); c++) {
                    table.setValue(row, columns[c], cells[c]);
                }
            }
            // The file is remembered and the views refreshed only when every row was added; any
            // exception skips both steps.
            RecentMenu.remember(file.getPath());
            AppContext2.getInstance().refreshViews();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }
}
