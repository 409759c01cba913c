/*
 * Shares BufferPool's static slots with ByteBuffers, so slot numbers must not clash.
 */
import java.nio.ByteBuffer;

/**
 * Buffer pool under the name PostingIndex uses.
 */
public class Buffers extends BufferPool {

	public static ByteBuffer allocate(int slot, int size) {
		return acquire(slot, size);
	}
}
