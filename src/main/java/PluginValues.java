/*
 * One shared, mutable map, keyed by name, for the whole program.
 */
import java.util.HashMap;

/**
 * Program-wide named values that plug-ins read.
 */
public class PluginValues {

	public static HashMap<String, Object> values = new HashMap<String, Object>();
}
