/*
 * Builds an H2 JDBC URL for a database file and wraps the resulting connection in a Dataset; load
 * makes the same call as open.
 */
import java.io.File;
import java.sql.DriverManager;

/** Opens the embedded database file of a project folder as a {@link Dataset}. */
public class SettingsFactory {

    /** Opens (and creates, unless {@code readOnly}) the database file at {@code path}. */
    public static Dataset open(boolean readOnly, String path) throws Exception {
        // In read-only mode, IFEXISTS makes a missing file fail instead of being created, and the
        // data is opened for reading only.
        String url = "jdbc:h2:file:" + new File(path).getAbsolutePath() + (readOnly ? ";IFEXISTS=TRUE;ACCESS_MODE_DATA=r" : "");
        return new Dataset(DriverManager.getConnection(url));
    }

    public static Dataset load(boolean readOnly, String path) throws Exception {
        return open(readOnly, path);
    }
}
