/*
 * Joins values kept in a tab-separated file to a source table by key, then writes the result back
 * to that file. setSource, addColumns and setName choose the input table, the columns and the
 * file. createTable reads the file into a key-to-value map and builds the output table, and
 * writeTable overwrites the file from that output. The output is shared between the two, so
 * writeTable needs a createTable first. close drops the output.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tile of the tile store: a text table (one row per line, cells split by tabs) in a folder. {@link #createTable}
 * joins the tile's values to the rows of a source table by key; {@link #writeTable} stores the joined table as the
 * tile.
 */
public class TableWriter {
    final boolean header;
    final String folder;
    private DataTable source;
    private final ArrayList<String> columns = new ArrayList<>();
    private String name = "";
    private DataTable output;

    TableWriter(boolean header, String folder) {
        this.header = header;
        this.folder = folder;
    }

    public void setSource(DataTable table) {
        source = table;
    }

    /** Takes the columns of {@code table} from {@code first} on into the output. */
    public void addColumns(DataTable table, int first) {
        // Only the names are kept. Values are fetched by name from the source at createTable, so a
        // name added twice becomes two columns.
        for (int c = first; c < table.getColumnCount(); c++) {
            columns.add(table.getColumnName(c));
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    private File file() {
        return java.nio.file.Paths.get(folder).resolve(name).toFile();
    }

    /**
     * The source rows with the added columns and column {@code valueColumn}, which holds the tile's value for the
     * row's {@code keyColumn} (the row keeps NaN when the tile has none).
     */
    public DataTable createTable(String keyColumn, String valueColumn, int capacity) throws Exception {
        HashMap<Double, Double> tile = new HashMap<>();
        if (file().exists()) {
            try (BufferedReader in = new BufferedReader(new FileReader(file()))) {
                String line = in.readLine();
                String[] head = line == null ? new String[0] : line.split("\t", -1);
                // With a header, the key and value cells are found by name. A missing name gives
                // -1, which skips every data line and leaves every value NaN. Without a header,
                // cell 0 is the key, cell 1 the value, and the first line is data too.
                int k = header ? java.util.Arrays.asList(head).indexOf(keyColumn) : 0;
                int v = header ? java.util.Arrays.asList(head).indexOf(valueColumn) : 1;
                if (!header && line != null) {
                    tile.put(Double.valueOf(head[k]), Double.valueOf(head[v]));
                }
                for (line = in.readLine(); line != null && k >= 0 && v >= 0; line = in.readLine()) {
                    String[] cells = line.split("\t", -1);
                    // Keys are matched as parsed doubles, so "5" and "5.0" are the same key. A key
                    // repeated later overwrites the earlier value, and a cell that won't parse
                    // throws.
                    tile.put(Double.valueOf(cells[k]), Double.valueOf(cells[v]));
                }
            }
        }
        output = new BasicDataTable();
        output.setName(name);
        for (String c : columns) {
            output.addColumn(c, source.getColumnType(source.columnIndex(c)));
        }
        // If the value column is among the copied ones, it is reused and the tile's value replaces
        // the copied one.
        int valueIndex = output.hasColumn(valueColumn) ? output.columnIndex(valueColumn) : output.addColumn(valueColumn, ColumnType.Double);
        int keyIndex = source.columnIndex(keyColumn);
        for (int r = 0; r < source.getRowCount(); r++) {
            int row = output.addRow();
            for (int c = 0; c < columns.size(); c++) {
                // Output column c is taken to be the c-th copied column. This holds because those
                // columns were the first ones added, in list order, to a fresh table.
                output.setValue(row, c, source.getDouble(r, source.columnIndex(columns.get(c))));
            }
            output.setValue(row, valueIndex, tile.getOrDefault(source.getDouble(r, keyIndex), Double.NaN));
        }
        return output;
    }

    /** Writes the joined table as the tile, rows in the order of {@code keyColumn}'s source rows. */
    public void writeTable(String keyColumn) throws Exception {
        try (PrintWriter out = new PrintWriter(new FileWriter(file()))) {
            if (header) {
                ArrayList<String> names = new ArrayList<>();
                for (int c = 0; c < output.getColumnCount(); c++) {
                    names.add(output.getColumnName(c));
                }
                out.println(String.join("\t", names));
            }
            for (int r = 0; r < output.getRowCount(); r++) {
                StringBuilder line = new StringBuilder();
                for (int c = 0; c < output.getColumnCount(); c++) {
                    // Cells are written as Double strings, so 5 becomes 5.0 and a missing value
                    // becomes NaN. Double.valueOf reads both back when createTable runs again.
                    line.append(c > 0 ? "\t" : "").append(output.getDouble(r, c));
                }
                out.println(line);
            }
        }
    }

    public void close() {
        output = null;
    }
}
