/*
 * Pairs a table of header names with the sample content of one record; both are created with the
 * record and never replaced.
 */
import java.util.ArrayList;

/** One trace for RecordWriter: named header values and samples. */
public class DataRecord {
    private final Header header = new Header();
    private final RecordData content = new RecordData();

    public Header header() {
        return header;
    }

    public RecordData content() {
        return content;
    }

    /** The names of the header values, in the order they were first asked for. */
    public static class Header {
        final ArrayList<String> keys = new ArrayList<>();

        /** Index of the value {@code group}/{@code name}; a name asked for the first time is added. */
        public int indexOf(String group, String name, DataType type) {
            // A line break joins group and name so ("a", "bc") and ("ab", "c") stay distinct,
            // provided names hold no line break; type does not affect the index.
            String key = group + '\n' + name;
            if (!keys.contains(key)) {
                keys.add(key);
            }
            return keys.indexOf(key);
        }
    }
}
