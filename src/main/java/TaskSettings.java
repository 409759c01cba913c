/*
 * Keeps a task's settings as strings in one map, storing ints as decimal text and reading them
 * back with a fallback.
 */
import java.util.HashMap;

/**
 * Named settings of a task.
 */
public class TaskSettings {

	protected final HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * A missing key and text that does not parse as an int both give defaultValue, so "12x" yields
	 * it.
	 */
	public int getInt(String key, int defaultValue) {
		String value = values.get(key);
		if (value == null)
			return defaultValue;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void putInt(String key, int value) {
		values.put(key, Integer.toString(value));
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}
}
