/*
 * Writes one numeric column of a Record to a text file, one value per line, and opens a new file
 * whenever a key read from PluginValues changes. The constructor fills in the exporter's name,
 * description and filter from a string table decoded once when the class loads. exportData stores
 * the record, reads an extension saved by saveSetting, and checks that the schema has the field.
 * It then reuses or reopens the writer, writes the rows and flushes. The writer, last key and
 * output path stay set between calls, so exports with the same key (ignoring case) keep adding to
 * one open file, and getSource and isAvailable report the last record exported.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.JComponent;

public class DataExporter extends BaseExporter {

    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "" });

    /**
     * Static, so every instance shares it; exportData flips it when AppContext2.flag is nonzero,
     * and isAvailable reads it.
     */
    public static boolean bypass = false;
    protected Record dataSource = null;
    protected String lastKey = "";
    protected String outputPath = "";
    protected PrintWriter writer;

    // Each string is XOR-masked with a five-value key that repeats by character position.
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles by position, so character 7 gets 7 % 5 = 2 and uses the case 2
                // value.
                switch (i % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public DataExporter() {
        try {
            this.name = strings[6];
            this.description = strings[5];
            this.filterText = strings[4];
            this.enabled = true;
            this.hasOptions = false;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public String getTitle() {
        return strings[0];
    }

    /**
     * The value saved here is what exportData reads back as the file extension.
     */
    public void saveSetting(String key) {
        try {
            Prefs.put(strings[1], key);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void afterLoad() {}

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public JComponent createPanel() throws Exception {
        return null;
    }

    protected void exportData(Record records) throws Exception {
        try {
            this.dataSource = records;
            String extn = Prefs.get(strings[1], "");

            // Returns without touching succeeded, so a missing field is not reported as a failure.
            if (!this.dataSource.getSchema().hasField(strings[2], extn)) return;
            HashMap values = PluginValues.values;
            if (!values.containsKey(strings[3])) return;

            // A value that is not a String throws ClassCastException, which the catch below
            // records.
            String key = (String) values.get(strings[3]);

            // A new key starts a new output file.
            if (!key.equalsIgnoreCase(this.lastKey)) {
                // Closing the old writer flushes its buffer into the previous file before the
                // writer is replaced.
                if (this.writer != null) this.writer.close();
                // The path is the key followed by the extension, so key "out" with extension
                // ".txt" gives "out.txt".
                this.outputPath = new StringBuilder().insert(0, key).append("").append(extn).toString();

                if (FileUtil.exists(this.outputPath)) FileUtil.delete(this.outputPath);
                FileWriter f = new FileWriter(this.outputPath);
                this.writer = new PrintWriter(new BufferedWriter(f));
                this.lastKey = key;
            }

            // Index and type are looked up once per call, not once per row.
            int ck = this.dataSource.getSchema().indexOf(strings[2], extn);
            ColumnType tp = this.dataSource.getSchema().typeOf(strings[2], extn);

            for (int i = 0; i < this.dataSource.getCount(); ++i) {
                RecordEntry column = this.dataSource.getItem(i);

                // Int and Short columns print as integers, and every other type goes through
                // getDouble, so a stored 3 prints as "3.0".
                if (tp == ColumnType.Int || tp == ColumnType.Short) {
                    int value = column.getRow().getInt(ck);
                    this.writer.println(value);
                } else {
                    double value = column.getRow().getDouble(ck);
                    this.writer.println(value);
                }
            }
            // Flushing keeps the file current while the writer stays open for later calls with the
            // same key.
            if (this.writer != null) this.writer.flush();
        } catch (Exception e) {
            // Errors are recorded on the exporter instead of being thrown to the caller.
            ErrorLog.report(e);
            this.succeeded = false;
            this.errorMessage = e.getMessage();
        }

        if (AppContext2.flag != 0) bypass = !bypass;
    }

    public int getSelectionMode() {
        return 1;
    }

    public boolean isAvailable(int version) throws Exception {
        // With bypass set, any odd version is available, so version 3 gives true. Otherwise only
        // version 0 counts, and only once exportData has stored a record.
        return bypass ? (version & 1) != 0 : version == 0 ? this.dataSource != null : false;
    }

    public String getCategory(int type) throws Exception {
        return type != 0 ? strings[7] : strings[8];
    }

    @Override
    public Record getSource(int type) throws Exception {
        // Only type 0 has a source, which is the record from the last exportData call.
        return type == 0 ? this.dataSource : null;
    }
}
