/*
 * A frame that shows a snapshot of the given entries in a scrolling list, at the given size,
 * centred on the screen.
 */
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A frame of the given size that lists entries. */
public class BaseFrame extends JFrame {

    /** How many frames were opened as launches of the program. */
    public static int launchCount;

    /** True while the frame holds changes that are not saved. */
    public boolean dirty;

    public BaseFrame(ArrayList<Entry> entries, String title, int width, int height) {
        super(title);
        // The list is built from an array copy, so later changes to the ArrayList do not show in
        // it.
        add(new JScrollPane(new JList<Entry>(entries.toArray(new Entry[0]))));
        setSize(width, height);
        // A null reference centres the frame on the screen; this comes after setSize so that the
        // final size is centred.
        setLocationRelativeTo(null);
    }
}
