/*
 * Shared setup for the menu tests. One temporary folder and one ApplicationMenu serve the whole
 * class, and a new three-row project with committed picks is built before each test. click presses
 * a menu item on the event thread while a Swing timer answers the modal dialogs it opens, taking
 * answers from a queue in order. stored resets the project and reads a column again, so tests see
 * committed values only. events records every posted event type for the current test.
 */
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A small project and the ApplicationMenu on it; clicks that answer the modal dialogs they show. */
class AppMenuFileFixture {
    static File dir;
    static ApplicationMenu menu;
    /**
     * Holds event types in the order they were posted. project() clears it, so each test sees only
     * the events of its own actions.
     */
    static final List<EventType> events = new ArrayList<>();

    /** Receives the posted events. */
    public static class Listener {
        /**
         * Registered once with the EventBus. It keeps only the type; the sender and argument are
         * dropped.
         */
        public void on(EventType type, Object sender, Object arg) {
            events.add(type);
        }
    }

    @BeforeAll
    static void dir(@TempDir Path d) throws Exception {
        dir = d.toFile();
        start(dir);
    }

    @BeforeEach
    void fresh() throws Exception {
        project();
    }

    static void start(File dir) throws Exception {
        // data.dir must be set before the menu and the project are first created.
        System.setProperty("data.dir", dir.getPath());
        EventBus.getInstance().register(new Listener());
        // the (hidden) preference that shows the gated items and allows reset: at its default
        Application.getInstance().getSettings().remove("");
        // invokeAndWait builds the menu on the event thread and returns only once menu is
        // assigned.
        SwingUtilities.invokeAndWait(() -> menu = new ApplicationMenu(new JMenuBar()));
    }

    /** A new project whose trace table has ffid 1-3 and the pick columns pick (1000, 3200, 4000) and pick2 (10, 20, 30). */
    static DataTable project() throws Exception {
        // clearData comes first so that the three columns get indices 0, 1 and 2. The loop below
        // writes each value by that index.
        AppContext2.getInstance().clearData();
        DataTable table = AppContext2.getProject().getTable();
        table.addColumn("ffid", ColumnType.Int);
        table.addColumn("pick", ColumnType.Float);
        table.addColumn("pick2", ColumnType.Float);
        double[][] rows = {{1, 1000, 10}, {2, 3200, 20}, {3, 4000, 30}};
        for (double[] values : rows) {
            int row = table.addRow();
            for (int c = 0; c < values.length; c++) {
                table.setDouble(row, c, values[c]);
            }
        }
        // Committing stores the rows, so that stored() and reset read them back. The events list
        // is cleared after the commit, so events from setup are never counted.
        table.commitChanges();
        events.clear();
        return table;
    }

    /** The column's values, read again from the database. */
    static List<Double> stored(String column) {
        // The reset drops uncommitted edits. A value set in memory and never saved reads back as
        // the old stored value.
        AppContext2.getProject().reset();
        DataTable table = AppContext2.getProject().getTable();
        List<Double> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getDouble(row, table.getColumnIndex(column)));
        }
        return values;
    }

    /**
     * Clicks the item; the dialogs it shows are answered in turn: an option pane with OK (an input pane
     * with the next String), a file chooser with the next String as path, an InputDialog with the next
     * String[] as its fields.
     *
     * @return the message types of the option panes shown
     */
    static List<Integer> click(AbstractButton item, Object... answers) throws Exception {
        // Answers are used front to back, in the order the dialogs appear.
        Deque<Object> queue = new ArrayDeque<>(Arrays.asList(answers));
        List<Integer> panes = new ArrayList<>();
        // The timer fires every 50 ms on the event thread. Its events still run while a modal
        // dialog blocks the doClick below, because a modal dialog keeps dispatching events.
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing()) {
                    continue;
                }
                JOptionPane pane = MenuBarTest.find(w, JOptionPane.class);
                JFileChooser chooser = MenuBarTest.find(w, JFileChooser.class);
                if (w instanceof InputDialog) {
                    // An InputDialog needs a String[] left in the queue; an empty queue yields
                    // null here and the loop then fails.
                    String[] fields = (String[]) queue.poll();
                    for (int i = 0; i < fields.length; i++) {
                        ((InputDialog) w).setField(i, fields[i]);
                    }
                    ((InputDialog) w).okButton.doClick();
                } else if (pane != null) {
                    // The message type is recorded before answering, so the returned list includes
                    // panes that take no input.
                    panes.add(pane.getMessageType());
                    // Only input panes use up an answer; plain message and confirm panes are just
                    // closed with OK.
                    if (pane.getWantsInput()) {
                        pane.setInputValue(queue.poll());
                    }
                    pane.setValue(JOptionPane.OK_OPTION);
                } else if (chooser != null) {
                    chooser.setSelectedFile(new File((String) queue.poll()));
                    chooser.approveSelection();
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(item::doClick);
        } finally {
            // Stopping the timer in finally keeps it from answering dialogs opened by later calls.
            timer.stop();
        }
        return panes;
    }
}
