/*
 * Opens dialogs from four menus built once on the event thread, sets their fields or clicks their
 * check boxes, and reads the result back from the shared application context or the settings. The
 * open helper always looks windows up in the dialog host. The size test instead registers an
 * answer for its input dialog before clicking the menu item.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rows, fields and labels of the pages and dialogs the menus open, on a small project. */
class WidgetsRowsTest {
    static MainMenuBar menu;
    static MainMenuBar2 bar;
    static MainMenu main;
    static ToolMenu tool;

    @BeforeAll
    static void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menu = new MainMenuBar(new JMenuBar());
            bar = new MainMenuBar2(new JMenuBar());
            main = new MainMenu(new JMenuBar());
            tool = new ToolMenu(new JMenuBar());
        });
    }

    static Component open(AbstractButton item, Class<?> type) throws Exception {
        SwingUtilities.invokeAndWait(item::doClick);
        return ((JFrame) Application.getInstance().getDialogHost().windows.get(type.getName())).getContentPane()
                .getComponent(0);
    }

    /** J185: the range row sets whether the view range is used, and its start and end on Enter. */
    @Test
    void rangeRowSetsTheViewRange() throws Exception {
        ThresholdAdjuster range = (ThresholdAdjuster) open(bar.viewRangeItem, ThresholdAdjuster.class);
        AppContext2 app = AppContext2.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            range.lowField.setText("120");
            range.highField.setText("4500");
            // postActionEvent on the high field stands for Enter, and both values are set
            // afterwards, so the low field is filled in before it.
            range.highField.postActionEvent();
        });
        assertEquals(120, app.getRangeStart());
        assertEquals(4500, app.getRangeEnd());
        // Entering the values does not switch the range on; only the check box does.
        assertFalse(app.isRangeEnabled());
        SwingUtilities.invokeAndWait(range.checkBox::doClick);
        assertTrue(app.isRangeEnabled());
    }

    /** J185: each option row's check box sets its view option. */
    @Test
    void optionRowsSetTheViewOptions() throws Exception {
        OptionsDialog options = (OptionsDialog) open(main.optionsItem, OptionsDialog.class);
        SwingUtilities.invokeAndWait(options.form.rows.get(2).checkBox::doClick);
        assertTrue(AppContext2.getInstance().isCullingEnabled());
        assertFalse(AppContext2.getInstance().isMainOptionEnabled());
    }

    /** J189: the check of the trace table flags a missing cell red, a full table green. */
    @Test
    void checkFlagsMissingCells() throws Exception {
        DataTable table = AppContext2.getInstance().getDataTable();
        int depth = table.addColumn("depth", ColumnType.Double);
        // A table whose rows all have a value gives the green flag.
        table.setDouble(table.addRow(), depth, 1.5);
        ValidateTool full = (ValidateTool) open(tool.validateToolItem, ValidateTool.class);
        assertEquals(FlagColor.GreenFlag, full.verdict.flagState);
        // The first dialog's window is disposed before the item opens the check again on the
        // changed table.
        SwingUtilities.getWindowAncestor(full).dispose();
        // A new row with no depth value is the missing cell that turns the flag red.
        table.addRow();
        assertEquals(FlagColor.RedFlag, ((ValidateTool) open(tool.validateToolItem, ValidateTool.class)).verdict.flagState);
    }

    /** J193: Enter on a new number in the size dialog's field confirms it. */
    @Test
    void enterOnANewNumberConfirmsTheSize() throws Exception {
        // The answer is registered first because the click that opens the dialog runs inside
        // invokeAndWait; the answer types 450 and presses Enter.
        MenuBarTest.answer(InputDialog.class, w -> {
            ((InputDialog) w).fields[0].setText("450");
            ((InputDialog) w).fields[0].postActionEvent();
        });
        SwingUtilities.invokeAndWait(menu.sizeItem::doClick);
        assertEquals(450, Application.getInstance().getSettings().getInt("", 0));
    }
}
