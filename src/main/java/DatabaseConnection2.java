/*
 * Opens a JDBC connection through DriverManager. The URL is built from a prefix chosen by newFile,
 * then the database name, then a fixed suffix. Auto-commit is switched off, so nothing is stored
 * until the caller commits. On any failure it prints the stack trace, shows an error dialog naming
 * the database, and ends the process.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DatabaseConnection2 extends BaseConnection
{
  public DatabaseConnection2(boolean newFile, String database_)
    throws Exception
  {
    try
    {
      if (newFile) {
        this.urlPrefix = strings[4];
      } else {
        this.urlPrefix = strings[3];
      }
      this.databaseName = database_;
      this.url = (this.urlPrefix + database_);
      this.url += strings[2];
      

      this.connection = DriverManager.getConnection(this.url);
      // With auto-commit off, every change on this connection stays pending until an explicit
      // commit.
      this.connection.setAutoCommit(false);
      this.connected = true;
    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, strings[1], strings[0] + database_, JOptionPane.ERROR_MESSAGE);
      // Exiting here means the constructor never returns an object that is not connected.
      System.exit(1);
    }
  }
  
  private static final String[] strings;
  
  static {
    // Strings are stored XOR-masked and decoded once at class load.
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 114;
          break;
        case 2:
          mask = 27;
          break;
        case 3:
          mask = 97;
          break;
        default:
          mask = 3;
          break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
