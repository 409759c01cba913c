/*
 * Writes SEG-Y style files through RecordWriter. writeHeader opens the writer, then puts the title
 * and key text and the trace count at fixed offsets of the file header. Each write call appends
 * one trace, built from the buffer trace returns, whose header holds the key and the x, y
 * coordinates and whose body is the samples of the record's first item. The sample interval is
 * patched into the file header whenever a record's spacing differs from the last one written.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Writes records as traces of a SEG-Y file: each trace's header holds its key and two coordinates. */
public class ExportWriter extends RecordWriter {

    public ExportWriter(String path, int samples) {
        this.path = path;
        sampleCount = samples;
    }

    /** Starts the file: {@code title} and {@code key} in the text header, {@code count} traces in the binary one. */
    public void writeHeader(String title, String key, int count) throws IOException {
        open();
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // Title and key are joined and cut to at most 3200 bytes, the size of the SEG-Y text
            // header.
            byte[] text = (title + key).getBytes(StandardCharsets.US_ASCII);
            file.write(text, 0, Math.min(text.length, 3200));
            file.seek(3212);
            // writeShort stores only the low 16 bits of count.
            file.writeShort(count);
        }
    }

    /**
     * Appends the samples of the record's first entry with its key (byte 0) and coordinates x, y (bytes 72, 76);
     * the file header takes the samples' spacing as its interval.
     */
    public void write(Record record, int key, int x, int y) throws IOException {
        SampleData series = record.getItem(0).getSamples();
        float[] samples = series.toArray();
        // Compared by exact float equality, so the header is rewritten only on a change; a spacing
        // of 0.5 is stored as 500.
        if (sampleInterval != series.spacing) {
            sampleInterval = series.spacing;
            try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
                file.seek(3216);
                file.writeShort(Math.round(sampleInterval * 1000));
            }
        }
        ByteBuffer trace = trace();
        trace.putInt(0, key);
        trace.putInt(72, x);
        trace.putInt(76, y);
        append(trace, samples);
    }

    /** Each trace is written as it comes: nothing is left to write. */
    public void close() {
    }
}
