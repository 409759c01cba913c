/*
 * Path building and file-system helpers: join and buildPath only call combine, buildCommand adds
 * ".exe" on backslash platforms, listFiles walks a folder into sorted relative names, and copyFile
 * copies with overwrite.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** File and path helpers. */
public class FileUtil {

    /** The path of a name inside a folder. */
    public static String combine(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static String join(String dir, String name) {
        return combine(dir, name);
    }

    public static String buildPath(String dir, String name) {
        return combine(dir, name);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The result of File.delete is dropped, so callers cannot tell whether a file was removed.
     */
    public static void delete(String path) {
        new File(path).delete();
    }

    /** Deletes the file at the path and creates the folders it goes into. */
    public static void resetPath(String path) {
        File file = new File(path);
        file.delete();
        // The absolute form gives a bare name such as "out.txt" the current folder as parent;
        // getParentFile is null only for a root path, which the check skips.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /**
     * The path of a program in a folder.
     *
     * @param name the program's name
     * @param dir its folder
     * @param executable true to add the platform's suffix for executables
     */
    public static String buildCommand(String name, String dir, boolean executable) {
        // A null folder becomes "", so the name stands alone: ("tool", null, true) gives
        // "tool.exe" on Windows.
        String path = combine(dir == null ? "" : dir, name);
        // The suffix test ignores case, so "Tool.EXE" is left as it is rather than becoming
        // "Tool.EXE.exe".
        if (executable && File.separatorChar == '\\' && !path.toLowerCase().endsWith(".exe")) {
            path += ".exe";
        }
        return path;
    }

    /**
     * The names of the files in a folder, sorted.
     *
     * @param dir the folder
     * @param recursive true to list sub-folders too, as paths relative to the folder
     */
    public static ArrayList<String> listFiles(String dir, boolean recursive) {
        ArrayList<String> names = new ArrayList<String>();
        addFiles(new File(dir), "", recursive, names);
        return names;
    }

    protected static void addFiles(File dir, String prefix, boolean recursive, ArrayList<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read; that case adds no names
        // instead of failing.
        if (files == null) {
            return;
        }
        // Sorting by path puts names in order within each folder, and sub-folders are entered in
        // that same order.
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                names.add(prefix + file.getName());
            } else if (recursive) {
                // The prefix grows per level: a file c.txt in sub-folder b is listed as "b" +
                // separator + "c.txt".
                addFiles(file, prefix + file.getName() + File.separator, true, names);
            }
        }
    }

    /** Copies a file from one folder into another, creating the target folder. */
    public static void copyFile(String fromDir, String toDir, String name) throws IOException {
        File target = new File(toDir, name);
        // Creates toDir and any folders inside name, e.g. the "sub" folder for a name "sub/x.dat".
        target.getParentFile().mkdirs();
        Files.copy(new File(fromDir, name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
