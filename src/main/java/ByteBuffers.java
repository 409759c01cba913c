/*
 * Shares BufferPool's static slots with Buffers, so slot numbers must not clash.
 */
import java.nio.ByteBuffer;

/**
 * Buffer pool under the name SegyWriter uses.
 */
public class ByteBuffers extends BufferPool {

	public static ByteBuffer allocate(int slot, int size) {
		return acquire(slot, size);
	}
}
