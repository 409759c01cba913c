/*
 * Reads key=value settings into a java.util.Properties and looks them up with a fallback. Calling
 * load again adds keys from the new file, and its values replace earlier ones with the same key.
 */
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/** A file of key=value settings. */
public class PropertyFile {

    protected final Properties values = new Properties();

    public void load(String path) throws IOException {
        // FileReader uses the platform default charset, and try-with-resources closes the reader
        // even when parsing fails.
        try (Reader reader = new FileReader(path)) {
            values.load(reader);
        }
    }

    public String get(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return values.getProperty(key, defaultValue);
    }
}
