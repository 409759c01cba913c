/*
 * Tests File menu entries that open views, run queries, copy and paste rows, confirm new and save,
 * hide columns, and set an offset and a range. view clicks an item and takes the panel out of the
 * frame the dialog host keeps under the panel's class name. press clicks a button on the event
 * thread and waits. answer confirms or cancels a NewDialog-family window after the click has
 * returned. Outcomes are read back through stored or through the project and context.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The File menu's entries, views and dialogs. */
class AppMenuFileWindowsTest extends AppMenuFileFixture {


    /** The view that the item opened in a window of its own. */
    static <T> T view(AbstractButton item, Class<T> type) throws Exception {
        // Looks up the window by the class name of the panel. It expects a JFrame whose content
        // pane holds the panel as its first component.
        click(item);
        Window window = Application.getInstance().getDialogHost().windows.get(type.getName());
        return type.cast(((JFrame) window).getContentPane().getComponent(0));
    }

    static void press(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** J66: an entry is a new empty row of the trace table. */
    @Test
    void addEntryAddsARow() throws Exception {
        click(menu.addItem);
        // The fixture's three rows plus the one entry just added.
        assertEquals(4, AppContext2.getProject().getTable().getRowCount());
    }

    /**
     * J67-J70: the query view starts from the workspace mode its item set; a query shows its rows, another
     * statement changes the database and the project reads it again. Without the licence the extended
     * items are not there.
     */
    @Test
    void queriesRunOnTheProjectDatabase() throws Exception {
        Workspace.getInstance().mode = "x";
        QueryPanel sort = view(menu.sortItem, QueryPanel.class);
        // The query field starts with the text of the workspace mode set above.
        assertEquals(Workspace.getInstance().mode, sort.query.getText());
        sort.query.setText("SELECT \"ffid\" FROM \"traces\" ORDER BY \"pick\" DESC");
        press(sort.runButton);
        assertEquals("3", sort.count.getText());
        // Three rows are returned. The first is ffid 3, because its pick of 4000 is the highest.
        assertEquals("3", sort.result.table.cellText(0, 0));
        QueryPanel remove = view(menu.removeItem, QueryPanel.class);
        remove.query.setText("DELETE FROM \"traces\" WHERE \"ffid\" = 2");
        press(remove.runButton);
        // For a change statement, count shows the number of rows affected.
        assertEquals("1", remove.count.getText());
        // Reading back shows the row with ffid 2 (pick 3200) is gone from the database.
        assertEquals(List.of(1000.0, 4000.0), stored("pick"));
        assertNull(menu.openItem);
        assertNull(menu.exportItem);
    }

    /** J71, J72: the trace table copied to the clipboard is pasted back as new rows. */
    @Test
    void copiedRowsArePasted() throws Exception {
        press(view(menu.copyItem, CopyPanel.class).copyButton);
        PastePanel paste = view(menu.pasteItem, PastePanel.class);
        // The copied text is tab separated: a header line of the column names, then one line per
        // row.
        assertTrue(paste.text.getText().startsWith("ffid\tpick\tpick2\n1\t1000.0\t10.0\n"));
        press(paste.pasteButton);
        assertEquals(List.of(1000.0, 3200.0, 4000.0, 1000.0, 3200.0, 4000.0), stored("pick"));
    }

    static void answer(Class<? extends NewDialog> type, boolean ok) throws Exception {
        for (Window w : Window.getWindows()) {
            // Compares the exact class, so asking for NewDialog never presses a SaveDialog, a
            // subtype of NewDialog, and the other way round.
            if (type == w.getClass() && w.isShowing()) {
                press(ok ? ((NewDialog) w).okButton : ((NewDialog) w).cancelButton);
            }
        }
    }

    /** J73, J74: new empties the project once confirmed; save stores the tables once confirmed. */
    @Test
    void newAndSaveAct() throws Exception {
        AppContext2.getProject().getTable().setDouble(0, 1, 1234);
        click(menu.saveItem);
        answer(SaveDialog.class, false);
        // Cancelling leaves 1234 uncommitted, so the reset inside stored brings back 1000.
        assertEquals(1000.0, stored("pick").get(0));
        AppContext2.getProject().getTable().setDouble(0, 1, 1234);
        click(menu.saveItem);
        answer(SaveDialog.class, true);
        assertEquals(1234.0, stored("pick").get(0));
        click(menu.newItem);
        answer(NewDialog.class, false);
        assertTrue(AppContext2.getInstance().hasData());
        click(menu.newItem);
        answer(NewDialog.class, true);
        assertFalse(AppContext2.getInstance().hasData());
        // Reads the traces table straight from the dataset, to show that it is empty in the
        // database and not just in memory.
        assertEquals(0, AppContext2.getProject().getDataset().loadTable("t", "SELECT * FROM \"traces\"", 0).getRowCount());
    }

    /** J75: a column whose box is cleared is hidden, and shown again in its place. */
    @Test
    void columnsAreHiddenAndShown() throws Exception {
        HidePanel hide = view(menu.hideItem, HidePanel.class);
        JTable table = (JTable) hide.preview.getViewport().getView();
        // The first box belongs to ffid. Pressing it hides that column, and pressing again shows
        // it in its old first place.
        press(hide.boxes[0]);
        assertEquals(List.of("pick", "pick2"), names(table));
        press(hide.boxes[0]);
        assertEquals(List.of("ffid", "pick", "pick2"), names(table));
    }

    static List<String> names(JTable table) {
        String[] names = new String[table.getColumnCount()];
        for (int c = 0; c < names.length; c++) {
            names[c] = table.getColumnName(c);
        }
        return List.of(names);
    }

    /** J94: the offset entered, held to -10000 ... 10000, is added to every pick. */
    @Test
    void offsetIsAddedToThePicks() throws Exception {
        OffsetPanel panel = view(menu.offsetItem, OffsetPanel.class);
        panel.value.setText("-20000");
        press(panel.applyButton);
        // -20000 is held to -10000: 1000 gives -9000, 3200 gives -6800 and 4000 gives -6000.
        // pick2's 10 gives -9990.
        assertEquals(List.of(-9000.0, -6800.0, -6000.0), stored("pick"));
        assertEquals(List.of(-9990.0, -9980.0, -9970.0), stored("pick2"));
    }

    /** J95: the range entered, held to 0 ... 30000, is stored and switched on. */
    @Test
    void rangeIsStored() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setRangeEnabled(false);
        // 50000 is held to 30000 while the start of 100 stays. The range is switched on even
        // though it was disabled before.
        click(menu.refreshItem, (Object) new String[] {"100", "50000"});
        assertEquals(100.0, context.getRangeStart());
        assertEquals(30000.0, context.getRangeEnd());
        assertTrue(context.isRangeEnabled());
    }
}
