/*
 * Builds small trace files byte by byte and loads them into a Store. It checks the key header
 * value and the samples read through a schema, the decoding of another sample format, and that a
 * missing file is reported as not valid.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DataStoreTest {

    /** A trace file of two traces of three samples in the given format, with a key at header byte 8. */
    private static String traceFile(short format, int[] samples) throws Exception {
        // 3600 file header bytes, then per trace a 240-byte header and 12 bytes of samples (three
        // of 4 bytes each), so each trace takes 252 bytes.
        ByteBuffer file = ByteBuffer.allocate(3600 + 2 * (240 + 12));
        // The short at 3220 holds the sample count 3 and the short at 3224 holds the format.
        file.putShort(3220, (short) 3).putShort(3224, format);
        for (int t = 0; t < 2; t++) {
            int at = 3600 + t * 252;
            file.putInt(at + 8, 100 + t);
            for (int s = 0; s < 3; s++) {
                // Each sample has the trace index added, so the second trace holds the given
                // samples plus one.
                file.putInt(at + 240 + 4 * s, samples[s] + t);
            }
        }
        File path = File.createTempFile("traces", ".sgy");
        Files.write(path.toPath(), file.array());
        return path.getPath();
    }

    @Test
    void tracesReadIntoRecordByTheSchema() throws Exception {
        Store store = new Store();
        store.load(traceFile((short) 2, new int[] {5, 6, 7}));
        assertTrue(store.isValid());
        assertEquals(2, store.getTraceCount());
        ColumnSchema schema = new ColumnSchema();
        schema.addColumn("trace", "key", ColumnType.Int, ColumnType.Int, 8, Emphasis.None, 0);
        store.setSchema(schema);
        Record record = new Record();
        // Loads the trace at index 1, so the key read from byte 8 is 101 and the samples are 6, 7
        // and 8.
        store.load(record, 1, 5, true, true);
        assertEquals(1, record.size());
        assertEquals(101, record.get(0).getValues().getInt(record.getHeader().indexOf("trace", "key")));
        float[] samples = new float[3];
        record.get(0).getData().read(samples);
        assertArrayEquals(new float[] {6, 7, 8}, samples);
        ByteBuffer buffer = ByteBuffer.allocate(300);
        store.initBuffer(buffer);
        // initBuffer fills the buffer so that byte 8 holds 101, the key of the trace just loaded.
        assertEquals(101, buffer.getInt(8));
    }

    @Test
    void ibmSamplesDecoded() throws Exception {
        Store store = new Store();
        // The sample words are read in format 1, and only the first decoded sample is checked.
        store.load(traceFile((short) 1, new int[] {0x41100000, 0xC1200000 - 1, 0}));
        Record record = new Record();
        store.loadRows(record, new int[] {0}, 1, true, false);
        assertEquals(1.0f, record.get(0).getStore().getFirst());
        // No schema was set on this store, so the header has no columns.
        assertEquals(0, record.getHeader().size());
    }

    @Test
    void missingFileIsNotValid() {
        Store store = new Store();
        // A missing file does not throw; load returns and the store reports itself not valid.
        store.load(new File("no-such-trace-file").getAbsolutePath());
        assertFalse(store.isValid());
    }
}
