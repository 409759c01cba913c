/*
 * Keeps one heap buffer per slot, slots 0 to 7, and reuses it while it is big enough. Callers of a
 * slot therefore share memory and must be done with it before the next acquire.
 */
import java.nio.ByteBuffer;

/** Reusable heap byte buffers, one per slot, grown on demand. */
public class BufferPool {
    private static final ByteBuffer[] slots = new ByteBuffer[8];

    /** A cleared heap buffer of at least {@code size} bytes for the given slot. */
    public static synchronized ByteBuffer acquire(int slot, int size) {
        ByteBuffer buffer = slots[slot];
        // A slot outside 0 to 7 throws ArrayIndexOutOfBoundsException; a larger request replaces
        // the buffer and drops the old one.
        if (buffer == null || buffer.capacity() < size) {
            buffer = ByteBuffer.allocate(size);
            slots[slot] = buffer;
        }
        // clear resets position to 0 and limit to capacity, which may be more than size; the old
        // bytes stay in place.
        buffer.clear();
        return buffer;
    }
}
