/*
 * Path checks before use: isValidPath rejects null or empty text before asking the file system,
 * and prepare clears a target after making its folders.
 */
import java.io.File;

/** Checks and prepares file locations. */
public class FileLocator {

    /** Whether the path names an existing file or folder. */
    public static boolean isValidPath(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Makes the folders a new file at this path goes into, and removes an old file there. */
    public static void prepare(String path) {
        // The absolute form gives a bare file name a parent folder, so mkdirs has a folder to work
        // on.
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        file.delete();
    }
}
