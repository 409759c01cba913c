/** The file dialogs under the name the menus use. */
public class FileChooser extends FileDialogs {

    /** Asks for a file to open; its path or null. */
    public static String selectFile() {
        return chooseOpenFile();
    }

    /** Asks for a file to save to; its path with the suffix, or null. */
    public static String selectFile(String suffix) {
        return chooseSaveFile(suffix);
    }
}
