import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PlotScrollTest {

	@Test
	void traceViewSideBarScrollsItsLane() throws Exception {
		MainMenuBar2 menu = new MainMenuBar2(new JMenuBar());
		SwingUtilities.invokeAndWait(menu.traceItem::doClick);
		JFrame frame = (JFrame) Application.getInstance().getDialogHost().windows.get(TracePanel.class.getName());
		TraceView view = ((TracePanel) frame.getContentPane().getComponent(0)).view;
		RangeScrollBar bar = view.sidePanel;
		bar.setRange(0, 100, 10, 30);
		assertEquals(1000, bar.getValue());
		assertEquals(2000, bar.getVisibleAmount());
		bar.setValue(8000);
		Axis2 x = new Axis2();
		Axis2 y = new Axis2();
		view.topPanel.collectRanges(x, y);
		assertEquals(80, y.getStart(), 1e-9);
		assertEquals(100, y.getEnd(), 1e-9);
		frame.dispose();
	}

	@Test
	void wholeRangeDisablesTheBar() {
		RangeScrollBar bar = new RangeScrollBar(JScrollBar.HORIZONTAL, (b, o, s, e) -> {
			throw new AssertionError();
		});
		bar.setRange(0, 100, -5, 200);
		assertFalse(bar.isEnabled());
		bar.setValue(100);
	}
}
