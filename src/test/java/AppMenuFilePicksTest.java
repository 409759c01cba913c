/*
 * Tests the View submenu items that add, reset, clear, edit and correct pick columns on the
 * fixture's project. Dialogs are answered through click, or through edit for the pick table
 * dialog. Results are checked against the stored columns and the events list, which must contain
 * only the events each action posted, in order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** The View submenu: pick columns, picks and the corrections, on the fixture's project. */
class AppMenuFilePicksTest extends AppMenuFileFixture {


    /**
     * J81, J83: a pick column is refused while one exists; reset, allowed only by the (hidden) preference,
     * removes them, then a new one is added.
     */
    @Test
    void pickColumnIsAddedOnlyAfterResetRemovedTheOthers() throws Exception {
        // The answer is the name typed for the new column. It is refused because the fixture
        // already has pick columns.
        assertEquals(List.of(JOptionPane.ERROR_MESSAGE), click(menu.floatFilterItem, "refused"));
        assertFalse(AppContext2.getProject().getTable().hasColumn("refused"));
        Application.getInstance().getSettings().put("", "off");
        // With the preference set to off, reset only warns and keeps every column.
        assertEquals(List.of(JOptionPane.WARNING_MESSAGE), click(menu.resetItem));
        assertTrue(AppContext2.getProject().getTable().hasColumn("pick"));
        Application.getInstance().getSettings().remove("");
        // With the preference back at its default, reset asks a question, which click confirms
        // with OK. Then the float columns go and ffid stays.
        assertEquals(List.of(JOptionPane.QUESTION_MESSAGE), click(menu.resetItem));
        DataTable table = AppContext2.getProject().getTable();
        assertFalse(table.hasColumnOfType(DataType.Float));
        assertTrue(table.hasColumn("ffid"));
        click(menu.floatFilterItem, "first");
        // The new column takes index 1, right after ffid.
        assertEquals(ColumnType.Float, AppContext2.getProject().getTable().getColumnType(1));
        assertEquals(List.of(EventType.PicksChanged, EventType.PickColumnAdded), events);
        assertTrue(stored("first").stream().allMatch(v -> v.isNaN()));
    }

    /** J82: clearing removes every pick and tells so once; a second clear finds nothing to change. */
    @Test
    void clearRemovesThePicks() throws Exception {
        click(menu.clearPicksItem);
        // The second clear finds no pick left and posts no event, so the list holds only one
        // event.
        click(menu.clearPicksItem);
        assertTrue(stored("pick").stream().allMatch(v -> v.isNaN()));
        assertTrue(stored("pick2").stream().allMatch(v -> v.isNaN()));
        assertEquals(List.of(EventType.PicksChanged), events);
    }

    /** J84, J85: the first and the second pick column are edited and stored. */
    @Test
    void picksAreEditedInTheirColumn() throws Exception {
        edit(menu.firstPicksItem, "3300");
        edit(menu.secondPicksItem, "25");
        assertEquals(List.of(1000.0, 3300.0, 4000.0), stored("pick"));
        assertEquals(List.of(10.0, 25.0, 30.0), stored("pick2"));
        assertEquals(List.of(EventType.PicksChanged, EventType.PicksChanged), events);
    }

    /**
     * Sets row 1, column 0 of the dialog's table, which is the second trace. Its pick changes from
     * 3200 to 3300, or its pick2 from 20 to 25.
     */
    static void edit(javax.swing.AbstractButton item, String value) throws Exception {
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PickEditDialog && w.isShowing()) {
                    ((PickEditDialog) w).model.setValueAt(value, 1, 0);
                    ((PickEditDialog) w).okButton.doClick();
                }
            }
        });
        timer.start();
        SwingUtilities.invokeAndWait(item::doClick);
        timer.stop();
    }

    /** J86: start 3000, step 500, end 3100: picks beyond 3000 grow by 0.2 of their distance to it. */
    @Test
    void linearCorrection() throws Exception {
        click(menu.priceItem, (Object) new String[] {"3000", "500", "3100"});
        // Worked numbers: 3200 is 200 past the 3000 start and gains 40, giving 3240. 4000 gains
        // 200, giving 4200. 1000 lies below the start and is unchanged, and pick2 is not touched.
        assertEquals(List.of(1000.0, 3240.0, 4200.0), stored("pick"));
        assertEquals(List.of(10.0, 20.0, 30.0), stored("pick2"));
    }

    /**
     * J87: points (3000, 0), (3500, 100), (3700, -300): 3200 gains 40 (2/5 of 100); 4000, past the last
     * point, gains -300. The third value is held to second-5000 ... second-50.
     */
    @Test
    void piecewiseCorrection() throws Exception {
        click(menu.pointItem, (Object) new String[] {"3000", "100", "3500", "-300", "3700"});
        assertEquals(List.of(1000.0, 3240.0, 3700.0), stored("pick"));
        // Rebuilds the three original rows, so the second correction starts from 1000, 3200 and
        // 4000 again.
        project();
        click(menu.pointItem, (Object) new String[] {"3000", "100", "3500", "500", "3700"});
        // A third value of 500 is above 100 - 50 = 50, so it is held to 50 and 4000 ends at 4050.
        // 3200 still gains 40.
        assertEquals(List.of(1000.0, 3240.0, 4050.0), stored("pick"));
    }

    /** J96: doubling leaves the project alone when it lacks the (hidden) column, else doubles values >= 0. */
    @Test
    void doubleValues() throws Exception {
        click(menu.doubleValuesItem);
        // Without that column the first click changes nothing.
        assertEquals(List.of(1000.0, 3200.0, 4000.0), stored("pick"));
        DataTable table = AppContext2.getProject().getTable();
        int column = table.addColumn("", ColumnType.Double);
        table.setDouble(0, column, 1.5);
        table.setDouble(1, column, -2);
        click(menu.doubleValuesItem);
        // 1.5 doubles to 3.0. -2 is below zero and kept. The third row was never set and stays
        // NaN.
        assertEquals(List.of(3.0, -2.0, Double.NaN), stored(""));
    }
}
