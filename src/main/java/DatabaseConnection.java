/*
 * Opens a JDBC connection for a named database by joining a decoded prefix, the name and a decoded
 * suffix into a URL and passing it to DriverManager. The connection runs with auto-commit off, so
 * changes wait for an explicit commit. Any failure while connecting shows an error dialog and ends
 * the process.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DatabaseConnection extends BaseConnection {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    // Each character is XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Opens no connection and sets none of the URL or connection fields.
     */
    protected DatabaseConnection() {
    }

    public DatabaseConnection(String database) throws Exception {
        try {
            urlPrefix = strings[3];
            dbName = database;
            url = urlPrefix + dbName + strings[1];
            connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);
            connected = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog title is strings[0] followed by the database name; System.exit(1) then
            // stops the JVM, so a constructor call that returns has always set connected to true.
            JOptionPane.showMessageDialog(null, strings[2], strings[0] + database, JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
