/*
 * Holds a named configuration's paths and its key-value store. Storage.open records the path,
 * empties the properties, and loads the file only when it exists, so a missing file gives an empty
 * store rather than an error.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base of configurations kept in a file of their own: {@code storage.open(path)} reads it.
 */
public class FileConfig {

	public static boolean altMode;
	public static boolean flag;
	public static boolean stopFlag;

	public String name = "";
	public String basePath = "";
	public String filePath = "";
	public boolean initialized;
	protected final Storage storage = new Storage();

	/** The stored values; {@link #open(String)} reads them from a file if it exists. */
	public static class Storage extends Properties {

		public String path = "";

		public void open(String path) throws Exception {
			this.path = path;
			// Clearing first means no values from an earlier file survive into the newly opened
			// one.
			clear();
			if (!new File(path).isFile())
				return;
			try (InputStream in = new FileInputStream(path)) {
				load(in);
			}
		}
	}
}
