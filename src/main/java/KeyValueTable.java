/*
 * Wraps a HashMap of Float values keyed by int; find looks up a key and, on a hit, unboxes its
 * value into lastValue.
 */
import java.util.HashMap;

/**
 * Value per int key; {@link #find(int)} leaves the found value in {@link #lastValue}.
 */
public class KeyValueTable {

	public final HashMap<Integer, Float> values = new HashMap<Integer, Float>();
	public float lastValue;

	public boolean find(int key) {
		Float value = values.get(key);
		// A miss leaves lastValue as it was after the previous hit.
		if (value == null)
			return false;
		lastValue = value;
		return true;
	}
}
