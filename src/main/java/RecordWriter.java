/*
 * Writes a SEG-Y file in two phases. open creates or empties the file at path and writes the
 * 3600-byte header. Each write then reopens the file in append mode and adds one trace of 240
 * header bytes plus 4 bytes per sample. path, sampleInterval, sampleCount and headerLayout must be
 * set before open and must not change afterwards, because the header and every trace size depend
 * on them. ByteBuffer's default big-endian order gives the byte order.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Writes traces to a SEG-Y file (big-endian, IEEE float samples): {@link #open} writes the 3600-byte file header,
 * each {@link #write} appends one trace, its 240-byte header holding the record's values at the layout's byte
 * positions (matched by group and name) and its samples cut or padded with 0 to {@link #sampleCount}.
 */
public class RecordWriter {
    public String path;
    public float sampleInterval;
    public int sampleCount;
    public HeaderLayout headerLayout;

    /** Starts the file: blank text header, binary header with sample interval (x1000), sample count and format 5. */
    public void open() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(3600);
        // Only the 3200 text-header bytes get 0x40, the EBCDIC blank; the binary part stays 0
        // apart from the three fields below.
        Arrays.fill(header.array(), 0, 3200, (byte) 0x40);
        // For example, an interval of 0.004 becomes 4; the short cast keeps only the low 16 bits
        // of larger values.
        header.putShort(3216, (short) Math.round(sampleInterval * 1000));
        header.putShort(3220, (short) sampleCount);
        header.putShort(3224, (short) 5);
        // Without the append flag, FileOutputStream replaces any existing file, so open must run
        // before the first write.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
        }
    }

    /** Appends the record as one trace ({@code last} is the callers' end mark; every trace is written at once). */
    public void write(DataRecord record, boolean last) throws IOException {
        ByteBuffer trace = trace();
        headerLayout.forEach((group, name, field, type) -> {
            // The position of the key "group\nname" in the header keys picks the value at the same
            // position in headerValues, so both lists must share one order; layout fields the
            // record lacks stay 0.
            int i = record.header().keys.indexOf(group + '\n' + name);
            if (i >= 0) {
                put(trace, field, record.content().headerValues().get(i));
            }
        });
        append(trace, record.content().samples().data);
    }

    /**
     * Each call gives a fresh zero-filled buffer; for example, 1000 samples give 240 + 4000 = 4240
     * bytes.
     */
    ByteBuffer trace() {
        return ByteBuffer.allocate(240 + 4 * sampleCount);
    }

    /** Puts {@code value} at the field's byte position as the field's file type. */
    static void put(ByteBuffer trace, ColumnSpec field, double value) {
        // Short and any type other than Float or Double are rounded, so 2.5 is written as 3; Float
        // is narrowed from double.
        switch (field.type) {
        case Short:
            trace.putShort(field.index, (short) Math.round(value));
            break;
        case Float:
            trace.putFloat(field.index, (float) value);
            break;
        case Double:
            trace.putDouble(field.index, value);
            break;
        default:
            trace.putInt(field.index, (int) Math.round(value));
        }
    }

    void append(ByteBuffer trace, float[] samples) throws IOException {
        // Stops at the shorter of sampleCount and the record's samples, so missing samples stay 0
        // and extra ones are dropped.
        for (int i = 0; i < sampleCount && i < samples.length; i++) {
            trace.putFloat(240 + 4 * i, samples[i]);
        }
        try (OutputStream out = new FileOutputStream(path, true)) {
            out.write(trace.array());
        }
    }
}
