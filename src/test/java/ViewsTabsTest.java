/*
 * Saves a three-row table into a data base folder named p2, then drives the results window that
 * the menu opens. It picks that base and that table in the selection bar, presses the bar's button
 * and reads the table shown in the first tab. The data is saved and the dataset closed before the
 * menu click opens the window.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J14: a result tab shows the rows of the table chosen in the data base chosen. */
class ViewsTabsTest {

    @Test
    void resultTabShowsTheRowsOfTheChosenTable() throws Exception {
        File base = new File(Application.getDataDir(), "p2");
        base.mkdirs();
        DataTable receivers = new DataTable();
        receivers.setName(ColumnNames.SECONDARY);
        int key = receivers.addColumn("key", ColumnType.Int);
        for (int i = 1; i <= 3; i++) {
            // Keys are 10, 20 and 30, so row index 2 holds 30.
            receivers.setInt(receivers.addRow(), key, 10 * i);
        }
        Dataset dataset = SettingsFactory.open(false, new File(base, Project.DATA_FILE).getPath());
        dataset.saveTable(receivers, null);
        dataset.close();
        MainMenuBar menu = new MainMenuBar(new JMenuBar());
        SwingUtilities.invokeAndWait(menu.resultsItem::doClick);
        JFrame window = (JFrame) Application.getInstance().getViewHost().windows.get(ResultTabsPane.class.getName());
        ResultTabsPane pane = (ResultTabsPane) window.getContentPane().getComponent(0);
        // The selection bar's children are used by position: 0 picks the base, 1 picks the table
        // and 2 is the button that opens the tab.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) pane.selection.getComponent(0)).setSelectedItem("p2");
            ((JComboBox<?>) pane.selection.getComponent(1)).setSelectedItem(ColumnNames.SECONDARY);
            ((AbstractButton) pane.selection.getComponent(2)).doClick();
        });
        JTable rows = MenuBarTest.find(pane.tabs.getComponentAt(0), JTable.class);
        assertEquals(3, rows.getRowCount());
        assertEquals("key", rows.getColumnName(0));
        assertEquals(30.0f, rows.getValueAt(2, 0));
        window.dispose();
    }
}
