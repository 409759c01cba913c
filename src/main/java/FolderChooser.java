/** The folder dialog under the name the menus use. */
public class FolderChooser extends FileDialogs {

    /** Asks for a folder; its path or null. */
    public static String chooseFolder(String title) {
        // Passes the title to chooseDirectory and returns its result as given.
        return chooseDirectory(title);
    }
}
