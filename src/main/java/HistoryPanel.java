/*
 * Lists the entries of the data folder in a scrollable JList, newest change first. Each entry
 * shows through File.toString, which is its path.
 */
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** The files of the data folder, last changed first. */
public class HistoryPanel extends JScrollPane {

    public HistoryPanel() {
        File[] files = new File(Application.getDataDir()).listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and that gives an
        // empty list.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        setViewportView(new JList<File>(files));
    }
}
