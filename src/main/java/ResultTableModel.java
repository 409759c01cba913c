/*
 * Serves a read-only Swing table whose rows are a chosen subset of a DataTable. Each view row is
 * mapped through rowIndices to a source row, and column names, counts and cell values are
 * delegated to columns. Every query catches any exception, reports it to ErrorLog and returns zero
 * or the fallback string, so fields left unset yield an empty table rather than a thrown error.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

// table model showing selected rows of a data table
public class ResultTableModel extends AbstractTableModel {

    // constructs this model
    protected ResultTableModel(DataOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    // gets a column name
    @Override
    public String getColumnName(int idx) {
        try {

            // get value
            return columns.columnName(idx);
        } catch (Exception e) {
            ErrorLog.report(e);
            return fallbackValue;
        }
    }

    // gets the row count
    @Override
    public int getRowCount() {
        try {
            return rowIndices.size();
        } catch (Exception e) {
            ErrorLog.report(e);
            return 0;
        }
    }

    // gets the column count
    @Override
    public int getColumnCount() {
        try {
            return columns.columnCount();
        } catch (Exception e) {
            ErrorLog.report(e);
            return 0;
        }
    }

    // gets the value in a cell
    @Override
    public Object getValueAt(int row, int col) {
        try {

            // get index row
            int index = rowIndices.get(row);

            // get value
            return columns.valueAt(index, col);
        } catch (Exception e) {
            ErrorLog.report(e);
            return fallbackValue;
        }
    }

    public ArrayList<Integer> rowIndices;
    public DataTable columns;

    final DataOwner owner;
    private static final String fallbackValue;

    // decodes the fallback value
    static {
        // Each character is XORed with one of five masks, chosen by its position modulo 5, and the
        // result is interned.
        char[] c = "".toCharArray();
        for (int pos = 0; pos < c.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 25;
                    break;
            }
            c[pos] = (char) (c[pos] ^ mask);
        }
        fallbackValue = new String(c).intern();
    }
}
