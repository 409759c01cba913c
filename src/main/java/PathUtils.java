/** Path helpers. */
public class PathUtils {

    /** The path with the suffix appended unless it already ends with it (case ignored). */
    public static String withSuffix(String path, String suffix) {
        // Example: withSuffix("a.CSV", ".csv") keeps "a.CSV"; withSuffix("a", ".csv") gives
        // "a.csv".
        return path.toLowerCase().endsWith(suffix.toLowerCase()) ? path : path + suffix;
    }
}
