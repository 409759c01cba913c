/*
 * Reads and writes string values in the user preference node of this class's package, through
 * java.util.prefs.
 */
import java.util.prefs.Preferences;

/**
 * The user's preferences of the program's plug-ins.
 */
public class Prefs {

	private static final Preferences node = Preferences.userNodeForPackage(Prefs.class);

	public static String get(String key, String defaultValue) {
		return node.get(key, defaultValue);
	}

	public static void put(String key, String value) {
		node.put(key, value);
	}
}
