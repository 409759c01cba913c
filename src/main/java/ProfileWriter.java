/** RecordWriter under ProfileBuilder's names: writes every entry of a Record as one trace. */
public class ProfileWriter extends RecordWriter {
    public String title;
    public float spacing;
    public int count;
    public ColumnSchema schema;

    /** Starts file {@link #title} with {@link #count} samples of {@link #spacing}. */
    public void begin() throws java.io.IOException {
        // The public fields are copied into the inherited path, sample interval and sample count
        // just before open(), so they must be set before begin() is called.
        path = title;
        sampleInterval = spacing;
        sampleCount = count;
        open();
    }

    /** Appends every entry of {@code record} as one trace; header values are found by group and name. */
    public void write(Record record, boolean last) throws java.io.IOException {
        // Every entry becomes its own trace, and the last flag is not used here.
        for (int e = 0; e < record.size(); e++) {
            RecordEntry entry = record.get(e);
            java.nio.ByteBuffer trace = trace();
            // For each schema column, a value is put only when the record's header has that group
            // and name. Schema columns missing from the header keep whatever trace() filled in.
            schema.forEach((group, name, field, type) -> {
                if (record.getHeader().hasColumn(group, name)) {
                    put(trace, field, entry.getValues().getDouble(record.getHeader().indexOf(group, name)));
                }
            });
            // The trace is appended together with the entry's samples as an array.
            append(trace, entry.getSamples().toArray());
        }
    }
}
