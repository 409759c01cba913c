/*
 * Opens a JDBC connection to a named database and leaves it in manual-commit mode. The URL is the
 * decoded prefix, then the name, then the decoded suffix. urlPrefix, databaseName, url, connection
 * and connected come from DatabaseConnection.
 */
import java.sql.DriverManager;

public class JdbcConnection extends DatabaseConnection 
{
    private static final String[] STRINGS;

    // string table, XOR-decoded when the class is loaded
    static
    {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i=0; i<chars.length; i++)
            {
                int mask;
                switch (i % 5)
                {
                    case 0: mask = 120; break;
                    case 1: mask = 7; break;
                    case 2: mask = 22; break;
                    case 3: mask = 48; break;
                    default: mask = 102; break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public JdbcConnection(String databaseName) throws Exception 
    {
        try
        {
            urlPrefix = STRINGS[1];
            this.databaseName = databaseName;
        
            url = urlPrefix + this.databaseName + STRINGS[0];
        
            connection = DriverManager.getConnection(url);
            // With auto-commit off, changes last only once they are committed explicitly.
            connection.setAutoCommit(false);
            // connected is set only after both the connect and setAutoCommit calls succeed.
            connected = true;
        }
        catch(Exception v)
        {
            // The failure is logged and then rethrown, so construction still fails.
            ErrorLog.report(v);
            throw v;
        }
    }
}
