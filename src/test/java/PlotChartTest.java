/*
 * Paints chart lanes into images and checks pixels: grid lines at the ticks, a shared x range
 * while lanes are linked, and a crosshair that appears only while the mouse is inside a lane.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PlotChartTest {

	@Test
	void gridPainterDrawsALineAtEachTick() {
		ChartView view = new ChartView(1);
		ChartLane lane = view.getLane(0);
		// Drops the lane's default layers, so only the grid and the line get painted.
		lane.clear();
		// z -9999 puts the grid below the data at z 0.
		lane.addLayer(new GridPainter(), -9999);
		LineOverlay data = new LineOverlay();
		data.addSegment(0, 0, 10, 10);
		lane.addLayer(data, 0);
		lane.setSize(100, 100);
		BufferedImage image = PlotLayersTest.paint(lane);
		// y 0..10 over 100 px: the tick at y = 3 is the row 70, a row in between stays white
		assertEquals(Color.LIGHT_GRAY.getRGB(), image.getRGB(95, 70));
		// Column 95 is also clear of the data line, which crosses that column near row 5.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(95, 75));
	}

	@Test
	void linkedLanesShareTheirXRange() {
		ChartView view = new ChartView(2);
		LineOverlay shortData = new LineOverlay();
		shortData.addSegment(0, 0, 10, 1);
		LineOverlay longData = new LineOverlay();
		longData.addSegment(0, 0, 20, 1);
		view.getLane(0).addLayer(shortData, 0);
		view.getLane(1).addLayer(longData, 0);
		view.getLane(0).setSize(100, 50);
		view.setLinked(true);
		PlotLayersTest.paint(view.getLane(0));
		// While linked, lane 0 takes the wider x range of the two lanes, 20; unlinked, it falls
		// back to its own 10. Each check repaints first so the range is recomputed.
		assertEquals(20.0, view.getLane(0).area.getMaxX(), 1e-9);
		view.setLinked(false);
		PlotLayersTest.paint(view.getLane(0));
		assertEquals(10.0, view.getLane(0).area.getMaxX(), 1e-9);
	}

	@Test
	void crosshairFollowsTheMouseInALane() {
		ChartLane lane = new ChartLane();
		lane.setSize(100, 100);
		PlotLayersTest.paint(lane);
		// Entering at (30, 40) draws a vertical line at x 30 and a horizontal line at y 40; the
		// checked pixels lie on each line, away from their crossing.
		lane.dispatchEvent(new MouseEvent(lane, MouseEvent.MOUSE_ENTERED, 0, 0, 30, 40, 0, false));
		BufferedImage image = PlotLayersTest.paint(lane);
		assertNotEquals(Color.WHITE.getRGB(), image.getRGB(30, 90));
		assertNotEquals(Color.WHITE.getRGB(), image.getRGB(90, 40));
		lane.dispatchEvent(new MouseEvent(lane, MouseEvent.MOUSE_EXITED, 0, 0, 30, 40, 0, false));
		// Once the mouse has left, the next paint shows no crosshair.
		assertEquals(Color.WHITE.getRGB(), PlotLayersTest.paint(lane).getRGB(30, 90));
	}
}
