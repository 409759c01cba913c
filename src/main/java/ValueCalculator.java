/**
 * Reads per-row numbers from two data tables supplied by a Flags object and formats a description
 * of the selected row. The constructor resolves column indices once, and each accessor returns 0
 * when its column was not found. toString uses the selection's enabled flag to choose between the
 * secondary table (rate and level) and the primary table (weight and span).
 */
public class ValueCalculator {

    Flags      config;
    DataTable  primary;
    DataTable  secondary;
    String     key;
    /**
     * -1 marks a column that was not found; it stays -1 when either table is null or the
     * constructor throws.
     */
    int        rateColumn = -1;
    int        weightColumn = -1;
    int        levelColumn = -1;
    int        spanColumn = -1;

    // מאתר את העמודות בטבלאות
    public ValueCalculator(Flags config) {
        try {
            this.config = config;
            primary = config.getPrimaryTable();
            secondary = config.getSecondaryTable();
            // The same column name is looked up in both tables: as rate in the secondary table and
            // as weight in the primary table.
            key = strings[9];
            // Returning early keeps all four indices at -1, so every accessor then yields 0.
            if (secondary == null || primary == null)
                return;
            if (secondary.hasColumn(key))
                rateColumn = secondary.columnIndex(key);
            if (primary.hasColumn(key))
                weightColumn = primary.columnIndex(key);
            if (secondary.hasColumn(strings[7]))
                levelColumn = secondary.columnIndex(strings[7]);
            if (primary.hasColumn(strings[8]))
                 spanColumn = primary.columnIndex(strings[8]);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }

    }

    // מחזיר תיאור
    @Override
    public String toString() {
        try {
            SelectionState selection = config.getSelection();
            if (selection.enabled) {
                int count = config.getSecondaryCount();
                // The index must lie in [0, count) of the secondary table; for example, count 5
                // with index 5 falls through to the fallback text.
                if (selection.index >= 0 && selection.index < count) {
                    double rate = rateAt(selection.index);
                    int level = levelAt(selection.index);
                    // strings[2] is the format pattern for the double value, and the integer is
                    // appended after another label.
                    return strings[0] + 
                        String.format(strings[2], rate) + 
                        strings[4] + Integer.toString(level);
                }
            } else {
                int capacity = config.getPrimaryCount();
                if (selection.index >= 0 && selection.index < capacity) {
                    double weight = weightAt(selection.index);
                    int span = spanAt(selection.index);
                    return strings[6] + 
                        String.format(strings[2], weight) + 
                        strings[5] + Integer.toString(span);
                }
            }
            // Reached when the selected index is out of range for the chosen table.
            return strings[1];

        } catch(Exception ex) {
            ErrorLog.log(ex);
        }
        // Returned only after an exception, such as a failed table read, has been logged.
        return strings[3];
    }

    // מחזיר רמה בנקודה
    public int levelAt(int index) throws Exception {
        // Columns are resolved in the constructor, so a column added to the table later is not
        // seen.
        return levelColumn >= 0 ? secondary.getInt(index, levelColumn) : 0;
    }

    // Get rate
    public double rateAt(int index) throws Exception {
        return rateColumn >= 0 ? secondary.getDouble(index, rateColumn) : 0;
    }

    // מחזיר טווח בנקודה
    public int spanAt(int index) throws Exception {
        return spanColumn >= 0 ? primary.getInt(index, spanColumn) : 0;
    }

    // מחזיר משקל בנקודה
    public double weightAt(int index) throws Exception {
        return weightColumn >= 0 ? primary.getDouble(index, weightColumn) : 0;
    }

    private static final String[] strings;
    static {
        // Each entry is XORed character by character with a five-character key cycled by j % 5,
        // and then interned.
        String[] strs = new String[10];
        strs[0] = "";
        strs[1] = "";
        strs[2] = "";
        strs[3] = "";
        strs[4] = "";
        strs[5] = "";
        strs[6] = "";
        strs[7] = "";
        strs[8] = "";
        strs[9] = "";
        for (int i = 0; i < 10; i++) {
            char[] c = strs[i].toCharArray();
            for (int j = 0; j <  c.length; j++)
                c[j] = (char)(c[j] ^ "Nj\f@1".charAt(j % 5));
            strs[i] = new String(c).intern();
        }
        strings = strs;
    }
}
