/*
 * Runs as a processing step that writes the active trace table to a text file in the project
 * directory. The file name is built from a fixed sub-path, the table name taken from the settings,
 * and a fixed suffix. The header line lists the column names, with a suffix for Int, Float and
 * Double columns, and each row is then written as its cells' text. Progress is reported every 1000
 * rows. Any failure is logged, stores the message, marks the step failed and returns false.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

public class TableExporter2 extends ProcessingStep {
  public TableExporter2() {
    this.enabled = true;
    this.name = strings[8];
    this.done = false;
    this.bufferSize = 512;
  }
  
  @Override
  protected void onReset() {
    
  }

  public static boolean cancelled2 = false;
  
  @Override
  public boolean compute(ViewCallbacks callbacks) {
    // The static flag is read once, so setting it while compute runs does not stop this export.
    boolean cancel = cancelled2;
    boolean rval = false;
    BufferedWriter f = null;
    try {
      String tableName = this.settings.getValue(strings[0], strings[4]);
      AppContext2 app = AppContext2.getInstance();
      TraceTable table =app.getTableManager().getActive();
      String XID=FileUtil.combine(app.getProjectDirectory(), strings[7]);      
      String filename = XID + "" + tableName + strings[3];
      
      
      callbacks.setHint(strings[2]);
      
      f = new BufferedWriter(new FileWriter(filename));
      
      for (int i = 0; i < table.getColumnCount() && !cancel; i++) {
        try {
          if (i>=1) {
            f.write("");
          }
          String header = table.getColumnName(i);
          if (table.getColumnType(i) == ColumnType.Int) header += strings[6];
          if (table.getColumnType(i) == ColumnType.Float) header += strings[5];
          if (table.getColumnType(i) == ColumnType.Double) header += strings[1];
          f.write(header);
        } catch (Exception e) {
          throw e;
        }
      }
      f.newLine();
      
      for (int i = 0; i < table.getRowCount() && !cancel; i++) {
        for (int j = 0; j < table.getColumnCount() && !cancel; j++) {
          try {
            if (j>=1) {
              f.write("");
            }
            f.write(table.getCellText(i, j));
          } catch (Exception e) {
            throw e;
          }
        }
        f.newLine();
        // Reports at rows 0, 1000, 2000 and so on; the long denominator rowCount + 1 is never zero
        // and keeps the figure under 100, so row 2000 of 5000 gives 200000 / 5001, about 39.99.
        if (i % 1000 == 0) {
          callbacks.setValue((100.0 * i) / (table.getRowCount() + 1L));
        }
      }
      // Closing flushes the buffered text, and the step counts as a success only after that.
      f.close();
      rval = true;
    } catch (Exception e) {
      ErrorLog.log(e);
      this.errorMessage = e.getMessage();
      this.failed = true;
      // The writer is closed on failure too, and any error from closing is logged.
      try { if (f != null) f.close(); } catch (Exception x) { ErrorLog.log(x); }
    }
    return rval;
  }
  
  private static final String[] strings;
  
  static {
    // Strings are stored XOR-masked and decoded once at class load.
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 14;
          break;
        case 2:
          mask = 33;
          break;
        case 3:
          mask = 103;
          break;
        default:
          mask = 86;
          break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
