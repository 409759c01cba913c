/*
 * Fills the shared trace table with 100 keyed rows and opens the trace view from the second menu
 * bar. It checks that the view's side bar, legend and vertical range bar are sized to those 100
 * traces. It then scrolls the bar to its end and reads the y range that the top lane now covers.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J52, J180, J182, J183: the trace view on the project's traces. */
class ViewsTraceTest {

    @Test
    void traceViewListsTheProjectTracesAndItsSideBarScrollsTheLane() throws Exception {
        DataTable traces = AppContext2.getInstance().getDataTable();
        int key = traces.addColumn("key", ColumnType.Int);
        for (int i = 1; i <= 100; i++) {
            traces.setInt(traces.addRow(), key, i);
        }
        MainMenuBar2 menu = new MainMenuBar2(new JMenuBar());
        SwingUtilities.invokeAndWait(menu.traceItem::doClick);
        // An empty task waits until any work the click queued on the event thread has run.
        SwingUtilities.invokeAndWait(() -> { });
        JFrame frame = (JFrame) Application.getInstance().getDialogHost().windows.get(TracePanel.class.getName());
        TraceView view = ((TracePanel) frame.getContentPane().getComponent(0)).view;
        assertTrue(frame.getHeight() > 300 && view.scrollControl.isShowing() && view.legendControl.isShowing());
        assertEquals(100, view.legendControl.getComponentCount());
        assertEquals(100, view.scrollControl.scrollBar.getMaximum());
        RangeScrollBar bar = view.verticalScrollBar;
        assertTrue(bar.isEnabled());
        assertEquals(view.scrollControl.view.extent * 100, bar.getVisibleAmount());
        SwingUtilities.invokeAndWait(() -> bar.setValue(bar.getMaximum() - bar.getVisibleAmount()));
        ValueSpan x = new ValueSpan();
        ValueSpan y = new ValueSpan();
        view.topPanel.collectRanges(x, y);
        // With extent e, the last scroll position shows traces 100 - e to 100, for example 90 to
        // 100 when e is 10.
        assertEquals(100 - view.scrollControl.view.extent, y.getStart(), 1e-6);
        assertEquals(100, y.getEnd(), 1e-6);
        frame.dispose();
    }
}
