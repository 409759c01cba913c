import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JScrollBar;

import org.junit.jupiter.api.Test;

class PlotScrollTest {

	@Test
	void scrollBarReportsTheRangeScrolledTo() {
		double[] range = new double[2];
		RangeChangeListener listener = (bar, orientation, start, end) -> {
			range[0] = start;
			range[1] = end;
		};
		RangeScrollBar bar = new RangeScrollBar(JScrollBar.VERTICAL, listener);
		bar.setRange(0, 100, 10, 30);
		assertEquals(1000, bar.getValue());
		assertEquals(2000, bar.getVisibleAmount());
		bar.setValue(8000);
		assertEquals(80, range[0], 1e-9);
		assertEquals(100, range[1], 1e-9);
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
