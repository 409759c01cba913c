/** One entry of a record (a trace): its key, its header values and its samples. */
public class RecordEntry {
    public int key;
    public float baseValue;
    public float offset;
    public float pullValue;
    /**
     * Scale starts at 1 and valid starts true. The other numbers start at 0.
     */
    public float scale = 1.0F;
    public boolean valid = true;
    boolean dirty;
    /**
     * Not final, because copy() gives the new entry its own copies.
     */
    private Row header = new Row();
    private SampleData samples = new SampleData();

    /**
     * Every row alias below returns this same Row object.
     */
    public Row getRow() {
        return header;
    }

    public Row row() {
        return getRow();
    }

    public Row getValues() {
        return getRow();
    }

    public Row values() {
        return getRow();
    }

    public Row getHeader() {
        return getRow();
    }

    public Row getAttributeRow() {
        return getRow();
    }

    public Row getKeys() {
        return getRow();
    }

    /**
     * This is the same object that the SampleSeries aliases below return.
     */
    public SampleData getSamples() {
        return samples;
    }

    public SampleSeries getStore() {
        return getSamples();
    }

    public SampleSeries getData() {
        return getStore();
    }

    public SampleSeries getCurve() {
        return getStore();
    }

    public SampleSeries getValue() {
        return getStore();
    }

    /**
     * This returns the valid flag.
     */
    public boolean getFlag() {
        return valid;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * All fields are copied. The header row and samples go through their own copy(), so the new
     * entry does not share them with this one. Record.copyTo uses this.
     */
    RecordEntry copy() {
        RecordEntry copy = new RecordEntry();
        copy.key = key;
        copy.baseValue = baseValue;
        copy.offset = offset;
        copy.pullValue = pullValue;
        copy.scale = scale;
        copy.valid = valid;
        copy.dirty = dirty;
        copy.header = header.copy();
        copy.samples = samples.copy();
        return copy;
    }
}
