/*
 * Stores longs by index in an array that grows to twice its length, or to just fit the index if
 * that is larger.
 */
import java.util.Arrays;

/**
 * A growing array of longs.
 */
public class LongList {

	protected long[] values = new long[16];

	public void set(int index, long value) {
		if (index >= values.length)
			values = Arrays.copyOf(values, Math.max(index + 1, 2 * values.length));
		values[index] = value;
	}
}
