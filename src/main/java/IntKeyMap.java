/*
 * A HashMap from Integer keys to Integer values that can only be built with an initial capacity.
 */
import java.util.HashMap;

/**
 * Counts per int key.
 */
public class IntKeyMap extends HashMap<Integer, Integer> {

	public IntKeyMap(int initialCapacity) {
		super(initialCapacity);
	}
}
