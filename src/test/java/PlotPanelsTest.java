/*
 * Checks plot panels. A trace view's scroll bar and legend follow its session's columns. A lane's
 * side scale takes the lane's value range and paints its ticks. The memory monitor colours its
 * label by the free memory.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PlotPanelsTest {

	@Test
	void traceViewScrollsTheRowsOfItsSession() throws Exception {
		TraceView view = new TraceView();
		Record session = new Record();
		for (int i = 0; i < 50; i++) {
			session.newColumn();
		}
		ScrollPanel scroll = view.scrollControl;
		scroll.setSize(100, 160);
		scroll.doLayout();
		view.attachSession(session);
		// The empty task waits only until the updates that attachSession queued on the event
		// thread have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// One scroll step per session column (50), and as many visible rows as fit into 160 px.
		assertEquals(50, scroll.scrollBar.getMaximum());
		assertEquals(160 / RangeModel.ROW_HEIGHT, scroll.scrollBar.getVisibleAmount());
		scroll.scrollBar.setValue(30);
		// Moving the bar moves the view's value with it.
		assertEquals(30, scroll.view.value);
		assertEquals(50, view.legendControl.getComponentCount());
		view.setVisibleStates(true, 1, false, true, false, true);
		assertFalse(scroll.isVisible());
		assertTrue(view.legendControl.isVisible());
		view.hideAll();
		assertFalse(view.topPanel.isVisible());
	}

	@Test
	void laneScaleShowsTheLaneValueRange() {
		ChartView view = new ChartView(1);
		LineOverlay data = new LineOverlay();
		data.addSegment(0, 0, 1, 10);
		view.getLane(0).addLayer(data, 0);
		view.refresh();
		// refresh copies the lane's value range, 0..10, into the side scale.
		GraphPanel scale = view.sides.get(0).leftPanel;
		assertEquals(0.0, scale.minValue);
		assertEquals(10.0, scale.maxValue);
		scale.setSize(60, 100);
		BufferedImage image = PlotLayersTest.paint(scale);
		// ticks every 5: the tick of 5 sits half way up at the right edge
		assertEquals(Color.BLACK.getRGB(), image.getRGB(57, 50));
		// Row 20 is the value 8, which has no tick, so the black at column 59 is the line along
		// the scale's right edge.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(59, 20));
	}

	@Test
	void memoryMonitorColoursTheFreeMemory() {
		MemoryMonitorPanel panel = new MemoryMonitorPanel(2);
		// The timer is stopped so only the event sent here updates the labels.
		panel.refreshTimer.stop();
		panel.actionPerformed(new ActionEvent(panel.refreshTimer, ActionEvent.ACTION_PERFORMED, null));
		// A megabyte here is 1000000 bytes, and under 50 of them the label is red.
		long freeMb = Runtime.getRuntime().freeMemory() / 1000000L;
		assertEquals(freeMb < 50 ? Color.red : Color.blue, panel.memoryLabels.get(0).getForeground());
	}
}
