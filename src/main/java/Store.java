/*
 * Reads a trace file of fixed layout: 3600 header bytes, then equal-sized traces, each a 240-byte
 * header followed by its samples. load(path) must run first, because it fills the headers and
 * derives the sample count, format and trace count that every offset depends on. The record
 * loaders then seek each requested trace and decode the schema's header fields and the samples
 * into a record. They keep the raw trace bytes for initBuffer. ByteBuffer reads default to
 * big-endian, matching the file.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A trace file: a 3200-byte text header, a 400-byte binary header and traces of a 240-byte header and
 * their samples (big-endian). Traces are read into records: header values as the schema places them.
 */
public class Store {
    private String path;
    private final byte[] textHeader = new byte[3200];
    private final byte[] binaryHeader = new byte[400];
    private int sampleCount;
    private int format;
    private int traceCount;
    private boolean valid;
    private ColumnSchema schema = new ColumnSchema();
    private byte[] lastTraces = new byte[0];

    /** Reads the file headers of the trace file at {@code path}; an unreadable file leaves the store not valid. */
    public void load(String path) {
        this.path = path;
        // Cleared before the read, so an earlier file's valid state doesn't survive a failed load.
        valid = false;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.readFully(textHeader);
            file.readFully(binaryHeader);
            ByteBuffer header = ByteBuffer.wrap(binaryHeader);
            // The sample count is read unsigned (0 to 65535) and the format signed. Both must be
            // set before getTraceSize is used on the next lines.
            sampleCount = header.getShort(20) & 0xFFFF;
            format = header.getShort(24);
            // Integer division drops a partial trailing trace. For example, 1000 samples of format
            // 1 make 4240-byte traces, so a 46000-byte file holds (46000-3600)/4240 = 10 traces.
            traceCount = (int) ((file.length() - 3600) / getTraceSize());
            valid = sampleCount > 0;
        } catch (IOException e) {
            ErrorLog.log(e);
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns the store's own array, so changes made by the caller show in the store.
     */
    public byte[] getTextHeader() {
        return textHeader;
    }

    public byte[] getBinaryHeader() {
        return binaryHeader;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getTraceCount() {
        return traceCount;
    }

    private int sampleSize() {
        // Format 3 samples take 2 bytes, format 8 samples 1 byte, and every other format 4 bytes.
        return format == 3 ? 2 : format == 8 ? 1 : 4;
    }

    /** Bytes per trace: its header and its samples. */
    public int getTraceSize() {
        return 240 + sampleCount * sampleSize();
    }

    public void setSchema(ColumnSchema schema) {
        this.schema = schema;
    }

    /** Puts the bytes of the traces read last at the start of {@code buffer}. */
    public void initBuffer(ByteBuffer buffer) {
        // The buffer needs room for all these bytes, or put throws. Its position ends just after
        // them.
        buffer.clear();
        buffer.put(lastTraces);
    }

    /** Reads {@code count} traces from trace {@code start} into {@code record}. */
    public void load(Record record, int start, int count, boolean samples, boolean headers) throws IOException {
        // Clamps to the traces that remain: with 10 traces, start 8 and count 5 read traces 8 and
        // 9. A start past the end reads none.
        int n = Math.max(0, Math.min(count, traceCount - start));
        int[] rows = new int[n];
        for (int i = 0; i < n; i++) {
            rows[i] = start + i;
        }
        loadRows(record, rows, n, samples, headers);
    }

    /** Reads the traces {@code rows[0..count-1]} into {@code record}: their samples and/or header values. */
    public void loadRows(Record record, int[] rows, int count, boolean samples, boolean headers) throws IOException {
        int size = getTraceSize();
        // Replaced on every call, so initBuffer only ever sees the traces of the latest load.
        lastTraces = new byte[count * size];
        ArrayList<Integer> columns = new ArrayList<Integer>();
        ArrayList<GuessResult> fields = new ArrayList<GuessResult>();
        // A column is looked up or added for every schema field, even when headers is false.
        schema.forEach((group, name, result, type) -> {
            columns.add(record.getHeader().getOrAddColumn(group, name, type));
            fields.add(result);
        });
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            for (int i = 0; i < count; i++) {
                // Computed as a long so that a large row number times the trace size can't
                // overflow int.
                file.seek(3600L + (long) rows[i] * size);
                file.readFully(lastTraces, i * size, size);
                // slice makes offset 0 the start of this trace, so field indexes and the 240-byte
                // sample offset are relative to it.
                ByteBuffer trace = ByteBuffer.wrap(lastTraces, i * size, size).slice();
                RecordEntry entry = record.newColumn();
                entry.key = rows[i];
                if (headers) {
                    for (int c = 0; c < fields.size(); c++) {
                        entry.getRow().setDouble(columns.get(c), headerValue(trace, fields.get(c)));
                    }
                }
                if (samples) {
                    float[] values = new float[sampleCount];
                    for (int s = 0; s < sampleCount; s++) {
                        values[s] = sample(trace, 240 + s * sampleSize());
                    }
                    entry.getSamples().setData(values, sampleCount);
                }
            }
        }
    }

    private static double headerValue(ByteBuffer trace, GuessResult field) {
        double value;
        switch (field.type) {
            case Short:
                value = trace.getShort(field.index);
                break;
            case Int:
                value = trace.getInt(field.index);
                break;
            case Float:
                value = trace.getFloat(field.index);
                break;
            case Double:
                value = trace.getDouble(field.index);
                break;
            default:
                // Any other field type gives NaN, with no scaling.
                return Double.NaN;
        }
        return value * field.scaleFactor;
    }

    private float sample(ByteBuffer trace, int at) {
        switch (format) {
            case 1:
                return ibmFloat(trace.getInt(at));
            case 2:
                return trace.getInt(at);
            case 3:
                return trace.getShort(at);
            case 8:
                return trace.get(at);
            default:
                return trace.getFloat(at);
        }
    }

    /** Decodes an IBM single-precision float. */
    static float ibmFloat(int bits) {
        // The top bit is the sign, the next 7 bits a power-of-16 exponent biased by 64, and the
        // low 24 bits a fraction. For example, 0x41100000 has exponent 1 and fraction 1/16, giving
        // 1.0.
        int mantissa = bits & 0x00FFFFFF;
        int exponent = ((bits >>> 24) & 0x7F) - 64;
        double value = mantissa / (double) 0x1000000 * Math.pow(16, exponent);
        return (float) (bits < 0 ? -value : value);
    }
}
