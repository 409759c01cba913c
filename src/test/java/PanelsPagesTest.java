/*
 * Drives settings pages the way their dialog would and checks what they load, change and store.
 * The entries page is loaded with stop and edited through its row buttons. The output page is
 * opened from a real menu, found by walking the visible dialogs, then filled in and confirmed on
 * the event thread. The mode page's click listeners open help and close the page's window.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Each page as showSettings drives it: stop() loads, isActive() validates, start() stores. */
class PanelsPagesTest {

    /** What showSettings does once the user presses OK. */
    static void store(Lifecycle page) {
        // Storing is skipped when validation fails, so an invalid page changes nothing.
        if (page.isActive()) {
            page.start();
        }
    }

    @Test
    void entriesPageListsAndRemoves() {
        AppContext context = new AppContext(new ColumnSchema());
        context.schema.addEntry("k", "w1", ColumnType.Short, ColumnType.Double, 0, Emphasis.None, 1);
        WordGuessPanel page = new WordGuessPanel("k", context);
        // The page's rows stay empty until stop loads the schema's entries into them.
        page.stop();
        assertEquals("w1", page.rows.get(0).wordCell.getText());
        page.rows.get(0).button.doClick();
        assertFalse(context.schema.hasEntry("k", "w1"));
        // The row stays in place, but its word cell is cleared after the removal.
        assertEquals("", page.rows.get(0).wordCell.getText());
    }

    static SettingsPanel2 find(java.awt.Container parent) {
        // Depth-first: the first SettingsPanel2 in child order wins, and null means none was
        // found.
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
        // This folder must exist for the name 123 to pass the page's check.
        new File(dir, Options.Statics.name()).mkdir();
        System.setProperty("data.dir", dir.getPath());
        try {
            BenchmarkMenu menu = new BenchmarkMenu(new JMenuBar());
            // The dialog is modal and would block this thread, so it is opened later on the event
            // thread; the loop polls the windows every 20 ms for up to 10 s.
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
            // Fields are set and OK pressed on the event thread; the values are stored once the
            // dialog returns, so statics is polled for up to 10 s.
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
        new HelpClickListener(page).mouseClicked(null);
        HelpDialog help = null;
        for (java.awt.Window shown : java.awt.Window.getWindows()) {
            // Keeps the last HelpDialog that is showing; it stays null if the click opened none.
            help = shown instanceof HelpDialog && shown.isShowing() ? (HelpDialog) shown : help;
        }
        help.dispose();
        new ExitClickListener(page).mouseClicked(null);
        // The exit listener disposed the window holding the page, so the window is no longer
        // displayable.
        assertFalse(window.isDisplayable());
    }
}
