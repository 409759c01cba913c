/**
 * Writes offset-adjusted values into a shared table held by AppContext2 and records each write.
 * Both apply methods first reset a context value to 0 and then find a value column and a base
 * column in the schema of columns. For each record whose value is within the bound, they write
 * base + value * factor into the target column of the row that the lookup gives for the record's
 * key, and log it through getOutput. applyPrimaryOffset uses the primary lookup and table, and
 * applySecondaryOffset uses the secondary ones and a different base column. Titles, path and
 * column names all come from STRINGS.
 */
public class OffsetAdjuster
  extends AbstractTask
  implements ChannelNaming
{
  /**
   * Decoded once at class load. Index 3 is both the context key and the target column name, and
   * indexes 6, 4 and 7 back the title, subtitle and path.
   */
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

  // Reverses the XOR scrambling of a stored string literal.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 79;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public String getTitle()
  {
    return STRINGS[6];
  }
  
  @Override
  public String getSubtitle()
  {
    return STRINGS[4];
  }
  
  @Override
  public String getPath()
  {
    return STRINGS[7];
  }
  
  @Override
  public boolean isEnabled()
  {
    return true;
  }
  
  public OffsetAdjuster()
  {
    super(3000);
    try
    {
      AppContext2 context = AppContext2.getInstance();
      // Sets both the default and the current value to 0 so the task starts from a known context
      // state; each apply method repeats this.
      context.setDefaultValue(STRINGS[3], 0.0D);
      context.setValue(STRINGS[3], 0.0D);
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
  
  @Override
  public void applyPrimaryOffset()
  {
    // Read once on entry; if it is nonzero, the loop returns at the first record before any write,
    // so the table is left unchanged.
    int state = RunFlags.state;
    try
    {
      if (this.columns.count() < 1) {
        return;
      }
      AppContext2 context = AppContext2.getInstance();
      context.setDefaultValue(STRINGS[3], 0.0D);
      context.setValue(STRINGS[3], 0.0D);
      int valueIndex = this.columns.getSchema().indexOf(STRINGS[0], STRINGS[2]);
      int baseIndex = this.columns.getSchema().indexOf(STRINGS[5], STRINGS[3]);
      TableLookup lookup = context.getPrimaryLookup();
      DataTable table = context.getPrimaryTable();
      int targetColumn = table.columnIndex(STRINGS[3]);
      // If the bounded parameter comes out as 50, factor is 0.5, so a value of 100 on a base of 10
      // stores 60.
      double factor = 0.01D * MathUtil.boundedValue(parameter, 50.0D, 5.0D, 100.0D);
      for (int index = 0; index < this.columns.count(); index++)
      {
        RecordEntry column = this.columns.get(index);
        // Maps the record key to the table row that receives the adjusted value.
        int row = lookup.indexOf(column.key);
        double value = column.getRow().getDouble(valueIndex);
        double base = column.getRow().getDouble(baseIndex);
        if (state != 0) {
          return;
        }
        // Only values strictly inside (-3000, 3000) are scaled and stored.
        if (value > -3000.0D && value < 3000.0D)
        {
          double adjusted = base + value * factor;
          table.set(row, targetColumn, adjusted);
          getOutput().record(STRINGS[5], STRINGS[3], column.key, adjusted);
        }
      }
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
  
  @Override
  public void applySecondaryOffset()
  {
    int state = RunFlags.state;
    try
    {
      if (this.columns.count() < 1) {
        return;
      }
      AppContext2 context = AppContext2.getInstance();
      context.setDefaultValue(STRINGS[3], 0.0D);
      context.setValue(STRINGS[3], 0.0D);
      int valueIndex = this.columns.getSchema().indexOf(STRINGS[0], STRINGS[2]);
      // Differs from the primary method only in this base column, the lookup and table used, and
      // the category passed to record.
      int baseIndex = this.columns.getSchema().indexOf(STRINGS[1], STRINGS[3]);
      TableLookup lookup = context.getSecondaryLookup();
      DataTable table = context.getSecondaryTable();
      int targetColumn = table.columnIndex(STRINGS[3]);
      double factor = 0.01D * MathUtil.boundedValue(parameter, 50.0D, 5.0D, 100.0D);
      for (int index = 0; index < this.columns.count(); index++)
      {
        RecordEntry column = this.columns.get(index);
        int row = lookup.indexOf(column.key);
        double value = column.getRow().getDouble(valueIndex);
        double base = column.getRow().getDouble(baseIndex);
        if (state != 0) {
          return;
        }
        // Only values strictly inside (-3000, 3000) are scaled and stored.
        if (value > -3000.0D && value < 3000.0D)
        {
          double adjusted = base + value * factor;
          table.set(row, targetColumn, adjusted);
          getOutput().record(STRINGS[1], STRINGS[3], column.key, adjusted);
        }
      }
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
}
