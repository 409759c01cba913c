/*
 * For each column of a trace table, computes its name, row count, minimum, maximum and mean over
 * the getFloat values. The constructor itself opens a packed, centred window that shows them in a
 * table.
 */
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Window that shows the statistics of a table: per column the row count,
 * the minimum, the maximum and the mean of its values.
 */
public class StatisticsView extends JFrame {

    protected JTable statistics;

    public StatisticsView(TraceTable table) {
        int columns = table.getColumnCount();
        Object[][] rows = new Object[columns][5];
        for (int j = 0; j < columns; j++) {
            // The infinities make the first value replace both bounds. An empty table leaves them
            // unchanged, which is why its row shows 0.0 instead.
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            double sum = 0.0;
            long n = table.getRowCount();
            for (long i = 0; i < n; i++) {
                double v = table.getFloat(i, j);
                min = Math.min(min, v);
                max = Math.max(max, v);
                sum += v;
            }
            rows[j] = new Object[] { table.getColumnName(j), n, n > 0 ? min : 0.0, n > 0 ? max : 0.0,
                    n > 0 ? sum / n : 0.0 };
        }
        statistics = new JTable(new DefaultTableModel(rows, new Object[5]));
        getContentPane().add(new JScrollPane(statistics));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
