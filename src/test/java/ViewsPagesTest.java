import static org.junit.jupiter.api.Assertions.assertEquals;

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

    /** A source table of one row and a receiver table of two, each with a column of the (hidden, empty) name the pages ask for. */
    @BeforeAll
    static void setUp() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] tables = {context.getPrimaryTable(), context.getSecondaryTable()};
        for (int t = 0; t < tables.length; t++) {
            int column = tables[t].addColumn("", ColumnType.Int);
            for (int row = 0; row <= t; row++) {
                tables[t].setInt(tables[t].addRow(), column, 10 * t + row);
            }
        }
        SwingUtilities.invokeAndWait(() -> menu = new MainMenuBar(new JMenuBar()));
    }

    static JFrame open(AbstractButton item, Class<?> view) throws Exception {
        SwingUtilities.invokeAndWait(item::doClick);
        return (JFrame) Application.getInstance().getViewHost().windows.get(view.getName());
    }

    @Test
    void headerPagesStoreWhatIsTypedWithinItsLimitsAndShowItOnTheNextOpen() throws Exception {
        JFrame window = open(menu.geometryItem, GeometryLayer.class);
        ConfigPanel columns = MenuBarTest.find(window, ConfigPanel.class);
        ConfigTriplePanel triple = MenuBarTest.find(window, ConfigTriplePanel.class);
        WordGuessPanel words = MenuBarTest.find(window, WordGuessPanel.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("2", columns.scaleForm.indexField.getText());
            columns.tertiaryRow.factorField.setText("2.5");
            triple.channelThree.valueField.setText("999");
            triple.channelThree.unitBox.setSelectedIndex(2);
            window.setVisible(false);
        });
        GuessResult column = AppContext.getInstance().schema.findColumn("", "");
        assertEquals(236, column.index);
        assertEquals(ColumnType.Float, column.type);
        assertEquals(2.5, column.scaleFactor);
        assertEquals(window, open(menu.geometryItem, GeometryLayer.class));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("237", columns.scaleForm.indexField.getText());
            assertEquals("2.5", ((JLabel) words.rows.get(0).cell7).getText());
        });
        window.dispose();
    }

    @Test
    void reportShowsTheSourceAndReceiverRowsAndStoresItsValuesOnClose() throws Exception {
        JFrame window = open(menu.reportItem, ReportPane.class);
        ReportPane report = (ReportPane) window.getContentPane().getComponent(0);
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
