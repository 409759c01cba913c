import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Each page as showSettings drives it: stop() loads, isActive() validates, start() stores. */
class PanelsPagesTest {

    /** What showSettings does once the user presses OK. */
    static void store(Lifecycle page) {
        if (page.isActive()) {
            page.start();
        }
    }

    static <T> T tab(JTabbedPane pane, Class<T> type) {
        for (int i = 0; i < pane.getTabCount(); i++) {
            if (type.isInstance(pane.getComponentAt(i))) {
                return type.cast(pane.getComponentAt(i));
            }
        }
        return null;
    }

    @Test
    void headerPagesLoadWhenTheGeometryTabsShowAndStoreWhenHidden() throws Exception {
        GuessResult column = AppContext.getInstance().schema.addColumn("", "", ColumnType.Int, ColumnType.Int, 5,
                Emphasis.ElevationScalar, 0);
        SwingUtilities.invokeAndWait(() -> new MainMenuBar(new JMenuBar()).geometryItem.doClick());
        JFrame window = (JFrame) Application.getInstance().getDialogHost().windows.get(GeometryLayer.class.getName());
        JTabbedPane pages = (JTabbedPane) window.getContentPane().getComponent(0);
        ConfigPanel columns = tab(pages, ConfigPanel.class);
        ConfigTriplePanel triple = tab(pages, ConfigTriplePanel.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("6", columns.scaleForm.indexField.getText());
            columns.tertiaryRow.factorField.setText("2.5");
            triple.channelThree.valueField.setText("7");
            triple.channelThree.unitBox.setSelectedIndex(2);
            window.setVisible(false);
        });
        assertEquals(6, column.index);
        assertEquals(ColumnType.Float, column.type);
        assertEquals(2.5, column.scaleFactor);
        window.dispose();
    }

    @Test
    void entriesPageListsAndRemoves() {
        AppContext context = new AppContext(new ColumnSchema());
        context.schema.addEntry("k", "w1", ColumnType.Short, ColumnType.Double, 0, Emphasis.None, 1);
        WordGuessPanel page = new WordGuessPanel("k", context);
        page.stop();
        assertEquals("w1", page.rows.get(0).wordCell.getText());
        page.rows.get(0).button.doClick();
        assertFalse(context.schema.hasEntry("k", "w1"));
        assertEquals("", page.rows.get(0).wordCell.getText());
    }

    @Test
    void reportPage() {
        ReportModel model = new ReportModel();
        model.leftRows.add(new Object[] { "a", 1 });
        ReportDialog page = new ReportDialog(model);
        page.stop();
        page.durationField.setText("5");
        page.modeCombo.setSelectedIndex(1);
        store(page);
        assertEquals(1, page.leftTable.getRowCount());
        assertEquals(10.0, model.duration);
        assertEquals(LevelMode.FixedDepth, model.mode);
    }

    static SettingsPanel2 find(java.awt.Container parent) {
        for (java.awt.Component child : parent.getComponents()) {
            SettingsPanel2 page = child instanceof SettingsPanel2 ? (SettingsPanel2) child
                    : child instanceof java.awt.Container ? find((java.awt.Container) child) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    void outputSettingsPageFromTheMenu() throws Exception {
        File dir = Files.createTempDirectory("panels").toFile();
        new File(dir, Options.Statics.name()).mkdir();
        System.setProperty("data.dir", dir.getPath());
        try {
            BenchmarkMenu menu = new BenchmarkMenu(new JMenuBar());
            SwingUtilities.invokeLater(menu.settingsItem::doClick);
            SettingsPanel2 found = null;
            for (int i = 0; found == null && i < 500; i++) {
                Thread.sleep(20);
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window.isVisible() && window instanceof JDialog && find((JDialog) window) != null) {
                        found = find((JDialog) window);
                    }
                }
            }
            SettingsPanel2 page = found;
            JOptionPane dialog = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, page);
            SwingUtilities.invokeAndWait(() -> {
                page.staticsPanel.setValue("123");
                page.widthField.setText("500");
                page.colorInput.choose(Color.red);
                dialog.setValue(JOptionPane.OK_OPTION);
            });
            AppContext target = AppContext.getInstance();
            for (int i = 0; !"123".equals(target.statics) && i < 500; i++) {
                Thread.sleep(20);
            }
            assertEquals("123", target.statics);
            assertEquals(200f, target.width);
            assertEquals(Color.red, target.color);
        } finally {
            System.clearProperty("data.dir");
        }
    }

    @Test
    void modePageAndItsClickListeners() {
        SettingsPanel page = new SettingsPanel();
        page.selector.buttons[1].setSelected(true);
        assertTrue(page.isFirstSelected());
        assertFalse(page.isSecondSelected());
        JDialog window = new JDialog();
        window.add(page);
        window.pack();
        new DabThirdClickListener(page).mouseClicked(null);
        HelpDialog help = null;
        for (java.awt.Window shown : java.awt.Window.getWindows()) {
            help = shown instanceof HelpDialog && shown.isShowing() ? (HelpDialog) shown : help;
        }
        help.dispose();
        new DabFirstClickListener(page).mouseClicked(null);
        assertFalse(window.isDisplayable());
    }
}
