/*
 * Builds a project of two traces and one receiver once, opens the trace, comparison and raster
 * windows from the menus, and drives them with synthetic mouse events and the copy shortcut. Every
 * helper does its work on the event thread. open clicks a menu item and takes the first child of
 * the window that its host stores under the view class's name. paint and copy hand back an image,
 * and mouse dispatches an event straight to a component.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The layers, tools, rows and copy keys of the plots the menus open, on a small project. */
class WidgetsLayersTest {
    /**
     * Built once on the event thread in setUp and shared by all tests.
     */
    static MainMenuBar menu;
    static MainMenuBar2 bar;

    /** Two traces (keys 1, 2) whose hidden x/y column holds 0.25 and 0.75; receiver 1 stands at 0.5. */
    @BeforeAll
    static void setUp() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] tables = {context.getDataTable(), context.getSecondaryTable()};
        // Row t of this array gives the x/y values for table t: the traces at 0.25 and 0.75, the
        // receiver at 0.5.
        double[][] values = {{0.25, 0.75}, {0.5}};
        for (int t = 0; t < 2; t++) {
            int key = tables[t].addColumn("key", ColumnType.Int);
            int xy = tables[t].addColumn("", ColumnType.Double);
            for (int i = 0; i < values[t].length; i++) {
                int row = tables[t].addRow();
                tables[t].setInt(row, key, i + 1);
                tables[t].setDouble(row, xy, values[t][i]);
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            menu = new MainMenuBar(new JMenuBar());
            bar = new MainMenuBar2(new JMenuBar());
        });
    }

    /**
     * If the click does not register a window under the class name, the lookup gives null and
     * getContentPane throws a NullPointerException.
     */
    static Component open(ActionDialogHost host, javax.swing.AbstractButton item, Class<?> type) throws Exception {
        SwingUtilities.invokeAndWait(item::doClick);
        return ((JFrame) host.windows.get(type.getName())).getContentPane().getComponent(0);
    }

    static void mouse(Component c, int id, int x, int y, int button) throws Exception {
        // The click count is 1, and the time and modifiers are 0; dispatchEvent hands the event to
        // the component's own listeners.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, button)));
    }

    static BufferedImage paint(Component c) throws Exception {
        // A one-element array carries the image out of the lambda, which cannot assign to a local
        // variable.
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> image[0] = PlotLayersTest.paint(c));
        return image[0];
    }

    static BufferedImage copy(Component c) throws Exception {
        // The menu shortcut mask is Ctrl or Command depending on the platform. The clipboard is
        // read right after dispatch, so the key handler must have set its contents by then.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), KeyEvent.VK_C, 'c')));
        return (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
    }

    /** J199, J201-J203: the trace lane marks the traces' receivers; its click listeners and line tool take the mouse. */
    @Test
    void traceLaneTakesClicksAndKeepsTheDrawnLine() throws Exception {
        TraceView view = ((TracePanel) open(Application.getInstance().getDialogHost(), bar.traceItem, TracePanel.class)).view;
        ChartLane lane = view.topPanel;
        // painted on the event thread at the size the window gave the lane, as the window paints it
        BufferedImage image = paint(lane);
        // receiver 1 stands at (0.5, 0.5): a red circle
        assertEquals(Color.RED.getRGB(), image.getRGB(lane.area.toPixelX(0.5), lane.area.toPixelY(0.5)));
        int x = lane.area.toPixelX(0.75), y = lane.area.toPixelY(0.75);
        mouse(lane, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
        // Dragging to half the pixel coordinates must not add a segment yet; only the release
        // does.
        mouse(lane, MouseEvent.MOUSE_DRAGGED, x / 2, y / 2, MouseEvent.BUTTON1);
        assertTrue(view.lineOverlay.segments.isEmpty());
        mouse(lane, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
        // Pixel rounding leaves the release point within 0.01 of (0.75, 0.75).
        assertEquals(0.75, view.settings.firstPool.worldX, 0.01);
        assertEquals(0.75, view.settings.firstPool.worldY, 0.01);
        assertEquals(0.0, view.settings.secondPool.worldX);
        // the line runs from the first trace's point to the release and stays on the lane
        Bounds line = view.lineOverlay.segments.get(0);
        assertEquals(0.25, line.left, 1e-9);
        assertEquals(0.25, line.top, 1e-9);
        assertEquals(0.75, line.right, 0.01);
        image = paint(lane);
        // 0.375 lies a quarter of the way along the line from (0.25, 0.25) to (0.75, 0.75), away
        // from the receiver's red circle at 0.5.
        int rgb = image.getRGB(lane.area.toPixelX(0.375), lane.area.toPixelY(0.375));
        assertTrue(PlotLayersTest.reddish(rgb), Integer.toHexString(rgb));
    }

    /** J196, J205, J195: each comparison lane is a row that a click selects, with a labelled grid; the copy key copies it. */
    @Test
    void comparisonRowsSelectOnClickAndCopyTheirPicture() throws Exception {
        ComparisonSplitPane pane = (ComparisonSplitPane) open(Application.getInstance().getViewHost(), menu.comparisonItem,
                ComparisonSplitPane.class);
        LaneRow row = (LaneRow) pane.chart.rows.get(0);
        SidePanel side = pane.chart.sides.get(0);
        // A click on the side's top panel selects the row; a later click on its label view clears
        // the selection.
        mouse(side.topPanel, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1);
        assertTrue(row.selected);
        mouse(side.labelView, MouseEvent.MOUSE_CLICKED, 1, 1, MouseEvent.BUTTON1);
        assertFalse(row.selected);
        // A fixed size gives the copied picture a known width of 200.
        side.topPanel.setSize(200, 100);
        BufferedImage image = copy(side.topPanel);
        assertEquals(200, image.getWidth());
        int dark = 0;
        // The left 30 columns, over all 100 rows, must hold at least one pure black pixel.
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 100; y++) {
                dark += image.getRGB(x, y) == Color.BLACK.getRGB() ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
    }

    /** J195: the copy key on the raster view copies the raster itself, one pixel per trace. */
    @Test
    void rasterCopiesItsImage() throws Exception {
        Component raster = open(Application.getInstance().getViewHost(), menu.rasterItem, RasterLayer.class);
        // Two traces give a raster two pixels wide.
        assertEquals(2, copy(raster).getWidth());
    }
}
