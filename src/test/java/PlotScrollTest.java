/*
 * A range scroll bar whose shown span, -5..200, covers the whole 0..100 range is disabled, and
 * setting its value must then not call the listener, which would throw.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JScrollBar;

import org.junit.jupiter.api.Test;

class PlotScrollTest {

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
