/*
 * Opens pages through the main menu and checks that they show stored values when opened and store
 * what was typed when hidden or closed. setUp fills the shared source, receiver and trace tables
 * once and builds the menu bar on the event thread. open clicks a menu item and fetches the window
 * that the view host keeps under the view's class name. The header-page test runs with System.err
 * captured, so anything printed there fails it even when every assertion passes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pages that the view host shows: they load when shown and store when hidden (J12, J15, J165-J168). */
class ViewsPagesTest {
    static MainMenuBar menu;

    /** A source table of one row, a receiver table of two and a trace table of three, each with an ordinary column. */
    @BeforeAll
    static void setUp() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] tables = {context.getPrimaryTable(), context.getSecondaryTable(), context.getDataTable()};
        for (int t = 0; t < tables.length; t++) {
            int column = tables[t].addColumn("key", ColumnType.Int);
            // Table t gets t + 1 rows with keys 10 t + row: 0 in the source table, 10 and 11 in
            // the receiver table, and 20 to 22 in the trace table.
            for (int row = 0; row <= t; row++) {
                tables[t].setInt(tables[t].addRow(), column, 10 * t + row);
            }
        }
        SwingUtilities.invokeAndWait(() -> menu = new MainMenuBar(new JMenuBar()));
    }

    static JFrame open(AbstractButton item, Class<?> view) throws Exception {
        // The click runs on the event thread, and invokeAndWait returns only after it has
        // finished, before the host's map is read.
        SwingUtilities.invokeAndWait(item::doClick);
        return (JFrame) Application.getInstance().getViewHost().windows.get(view.getName());
    }

    @Test
    void headerPagesStoreWhatIsTypedWithinItsLimitsAndShowItOnTheNextOpen() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true));
        try {
            formatAndGeometryPages();
        } finally {
            // Restored before the check so that a failure message goes to the real error stream.
            System.setErr(err);
        }
        assertEquals("", errors.toString());
    }

    /** The pages of a format named in the format dialog, made anew on each open, then the geometry pages. */
    void formatAndGeometryPages() throws Exception {
        for (String shown : new String[] {"2", "1"}) {
            // Registers an answer for the next FormatDialog: it types the format name x1 and
            // clicks the first button found, so the pages open under that name.
            MenuBarTest.answer(FormatDialog.class, w -> {
                ((FormatDialog) w).field.setText("x1");
                MenuBarTest.find(w, AbstractButton.class).doClick();
            });
            SwingUtilities.invokeAndWait(menu.formatItem::doClick);
            JFrame pages = (JFrame) Application.getInstance().getViewHost().windows.get("x1");
            ConfigPanel format = MenuBarTest.find(pages, ConfigPanel.class);
            SwingUtilities.invokeAndWait(() -> {
                // The first pass expects 2. The 0 typed into tertiaryRow before closing makes the
                // second pass, on newly made pages, show 1.
                assertEquals(shown, format.scaleForm.indexField.getText());
                format.tertiaryRow.indexField.setText("0");
                pages.dispose();
            });
        }
        JFrame window = open(menu.geometryItem, GeometryLayer.class);
        ConfigPanel columns = MenuBarTest.find(window, ConfigPanel.class);
        ConfigTriplePanel triple = MenuBarTest.find(window, ConfigTriplePanel.class);
        WordGuessPanel words = MenuBarTest.find(window, WordGuessPanel.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("2", columns.scaleForm.indexField.getText());
            columns.tertiaryRow.factorField.setText("2.5");
            triple.channelThree.indexField.setText("999");
            triple.channelThree.typeBox.setSelectedIndex(2);
            window.setVisible(false);
        });
        // Hiding the window stored the channel that was typed as 999 with type index 2. The schema
        // then holds it at index 236 as Float.
        ColumnSpec column = AppContext.getInstance().schema.lookup(ConfigTriplePanel.strings[2], ConfigTriplePanel.strings[0]);
        assertEquals(236, column.index);
        assertEquals(ColumnType.Float, column.type);
        // Reopening the geometry returns the same window, unlike the format pages, which are made
        // anew each time.
        assertEquals(window, open(menu.geometryItem, GeometryLayer.class));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("237", columns.scaleForm.indexField.getText());
            // The factor typed into tertiaryRow appears in the first row of the word panel after
            // the reopen.
            assertEquals("2.5", ((JLabel) words.rows.get(0).cell7).getText());
        });
        window.dispose();
    }

    @Test
    void reportShowsTheSourceAndReceiverRowsAndStoresItsValuesOnClose() throws Exception {
        JFrame window = open(menu.reportItem, ReportPane.class);
        ReportPane report = (ReportPane) window.getContentPane().getComponent(0);
        // The single source row fills the left table, and the right table's second row shows
        // receiver key 11.
        assertEquals(1, report.leftTable.getRowCount());
        assertEquals("11", report.rightTable.getValueAt(1, 0));
        SwingUtilities.invokeAndWait(() -> {
            report.durationField.setText("5");
            report.modeCombo.setSelectedIndex(1);
            window.dispose();
        });
        assertEquals(10.0, ReportModel.getInstance().duration);
        assertEquals(LevelMode.FixedDepth, ReportModel.getInstance().mode);
    }
}
