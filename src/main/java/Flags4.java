/*
 * Reads column names and tables from the project's database through a Dataset. listNames asks the
 * JDBC metadata of each table for its columns and keeps the shared ones in the first table's
 * order; loadTable only passes its arguments to the dataset.
 */
import java.sql.ResultSet;
import java.util.ArrayList;

/** The project's stored tables as the comparison views read them. */
public class Flags4 {
    /** Guards that divert the marker and line drawing when set. */
    public static boolean active;
    public static boolean flowFlag;
    private final Dataset dataset;

    public Flags4(Dataset dataset) {
        this.dataset = dataset;
    }

    /** The column names that the two stored tables have in common. */
    public ArrayList<String> listNames(String first, String second) throws Exception {
        ArrayList<String> names = columns(first);
        names.retainAll(columns(second));
        return names;
    }

    private ArrayList<String> columns(String table) throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        // Null catalog and schema match every one; the table name is a JDBC pattern, so "_" or "%"
        // in it also match other names.
        try (ResultSet rs = dataset.getConnection().getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                names.add(rs.getString("COLUMN_NAME"));
            }
        }
        return names;
    }

    public DataTable loadTable(String name, String sql, int maxRows) throws Exception {
        return dataset.loadTable(name, sql, maxRows);
    }
}
