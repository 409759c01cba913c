/** The file dialogs under the name the menus use. */
public class FileChooser extends FileDialogs {

    /** Asks for a file to open; its path or null. */
    public static String selectFile() {
        // Returns the chosen path, or null when the dialog ends without a choice.
        return chooseOpenFile();
    }

    /** Asks for a file to open in a chooser with the given title; its path or null. */
    public static String selectFile(String title) {
        // Passes null for the filter argument, so the title is the only setting given.
        return chooseOpenFileWithFilter(title, null);
    }
}
