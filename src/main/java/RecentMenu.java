/*
 * Keeps up to eight file paths in a Preferences node under the keys "0" to "7", newest first.
 * remember() pushes a path to the front, and the submenu is rebuilt from the node each time it
 * opens. Choosing an item hands its file to ImportTool.load.
 */
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** Submenu of the files read last; choosing one reads it again. */
public class RecentMenu extends MenuHost implements MenuListener {

    static final int SIZE = 8;

    public RecentMenu(JMenu parent) {
        super(null);
        parent.add(this);
        addMenuListener(this);
    }

    protected static Preferences node() {
        return Application.getInstance().getSettings().node("recent");
    }

    /** Puts {@code path} first in the list of recent files. */
    public static void remember(String path) {
        Preferences node = node();
        String previous = path;
        // The loop shifts entries one slot down until it moves the old copy of the path or runs
        // out of slots. When the list is full, the entry in slot 7 is dropped.
        for (int i = 0; i < SIZE && previous != null; i++) {
            String next = node.get(Integer.toString(i), null);
            node.put(Integer.toString(i), previous);
            // With the list [a, b, c], remember(b) first stores b in slot 0 and carries a. It then
            // stores a in slot 1 and finds the old b there, so it stops and the list becomes [b,
            // a, c].
            previous = path.equals(next) ? null : next;
        }
    }

    @Override
    public void menuSelected(MenuEvent e) {
        // The old items are removed first so they do not pile up each time the menu opens.
        removeAll();
        for (int i = 0; i < SIZE; i++) {
            String path = node().get(Integer.toString(i), null);
            if (path != null) {
                JMenuItem item = addItem(path);
                // Each item's lambda captures its own path.
                item.addActionListener(a -> ImportTool.load(new File(path)));
            }
        }
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }
}
