/**
 * Adds two columns to both the primary and the secondary table and fills them with a range around
 * each row's value. For each row, the value is clamped against the payout, an implied figure is
 * worked out from it and the cash flow, and the value is then recomputed at two widths: cash flow
 * plus amplitude and cash flow minus amplitude. The larger result goes into the first new column
 * and the smaller into the second. After every row is written, the column registry is told about
 * both columns. Errors are logged and not rethrown.
 */
public class CurveRangeUpdater
{
  public static void updateAll()
  {
    try
    {
      updateColumns(AppContext2.getInstance().getPrimaryTable());
      updateColumns(AppContext2.getInstance().getSecondaryTable());
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }
  
  public static void updateColumns(DataTable table) {
    try {
      int amplitudeColumn = table.findColumn(ColumnNames.amplitude(1));
      int valueColumn = table.findColumn(ColumnNames.value(0));
      int payoutColumn = table.findColumn(ColumnNames.value(1));
      int cashFlowColumn = table.findColumn(ColumnNames.cashFlow(1));
      
      int odUpperRangeColumn = table.addColumn(strings[0], ColumnType.Double);
      int odLowerRangeColumn = table.addColumn(strings[1], ColumnType.Double);
      
      for (int row = 0; row < table.getRowCount(); row++) {
        double optionValue = table.getDouble(row, valueColumn);
        double odPayout = table.getDouble(row, payoutColumn);
        
        // Clamps the value to between 10% and 99% of the payout, so the root at the next step has
        // a positive argument whenever the payout is positive; with a payout of 100, a value of
        // 120 becomes 99.
        optionValue = Math.min(odPayout * 0.99D, Math.max(odPayout * 0.1D, optionValue));
        double cashflow = table.getDouble(row, cashFlowColumn);
        double amplitude = table.getDouble(row, amplitudeColumn);
        
        // A floor of 1 keeps the cash flow and the derived width above zero.
        cashflow = Math.max(1.0D, cashflow);
        
        // With cash flow 1000, payout 100 and value 60, this gives 1 * 6000 / 80 = 75.
        double impliedBuyVol = 0.001D * cashflow * (optionValue * odPayout) / Math.sqrt(odPayout * odPayout - optionValue * optionValue);
        

        // Both widths are floored at 0.001, so a large amplitude cannot drive the lower width to
        // zero or below.
        double withUpper = Math.max(0.001D, 0.001D * (cashflow + amplitude));
        double withLower = Math.max(0.001D, 0.001D * (cashflow - amplitude));
        



        // This inverts the implied-figure formula: at width 0.001 * cash flow it returns the
        // clamped value exactly, so with zero amplitude both bounds equal it, and a wider width
        // gives a smaller value.
        double optionValueHighVol = impliedBuyVol * odPayout / Math.sqrt(impliedBuyVol * impliedBuyVol + withUpper * withUpper * odPayout * odPayout);
        
        double optionValueLowVol = impliedBuyVol * odPayout / Math.sqrt(impliedBuyVol * impliedBuyVol + withLower * withLower * odPayout * odPayout);
        
        // The wider width gives the lower value, so max and min put the results in order whatever
        // the amplitude's sign.
        double odUpperRange = Math.max(optionValueHighVol, optionValueLowVol);
        double odLowerRange = Math.min(optionValueHighVol, optionValueLowVol);
        
        table.setDouble(row, odUpperRangeColumn, odUpperRange);
        table.setDouble(row, odLowerRangeColumn, odLowerRange);
      }
      

      // The registry is updated only after every row has been written.
      AppContext2.getInstance().getColumnRegistry().update(table, strings[0]);
      AppContext2.getInstance().getColumnRegistry().update(table, strings[1]);
    }
    catch (Exception e) {
      ErrorLog.log(e);
    }
  }
  
  private static final String[] strings;
  
  static {
    // Strings are stored XOR-masked and decoded once at class load.
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 64;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 65;
          break;
        case 3:
          mask = 67;
          break;
        default:
          mask = 117;
          break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
