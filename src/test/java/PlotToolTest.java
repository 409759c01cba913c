import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class PlotToolTest {

	static void mouse(MapPanel map, int id, int x, int y) {
		map.dispatchEvent(new MouseEvent(map, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void lineToolEndsAtTheWorldPointOfTheRelease() {
		MapPanel map = new MapPanel(false);
		map.setSize(200, 100);
		LineOverlay data = new LineOverlay();
		data.addSegment(0, 0, 20, 10);
		map.getCanvas().addPainter(data, 0);
		PlotLayersTest.paint(map);
		LineTool tool = new LineTool();
		tool.startX = 2;
		tool.startY = 3;
		map.getCanvas().addPainter(tool, 10);
		int[] heard = new int[1];
		tool.addObserver(new Observer() {
			@Override
			public void onChange(Object sender, Object arg) {
				heard[0]++;
			}
		});
		mouse(map, MouseEvent.MOUSE_PRESSED, 20, 70);
		assertTrue(tool.dragging);
		mouse(map, MouseEvent.MOUSE_DRAGGED, 100, 50);
		assertEquals(10.0, tool.endX, 1e-9);
		assertEquals(5.0, tool.endY, 1e-9);
		mouse(map, MouseEvent.MOUSE_RELEASED, 150, 25);
		assertTrue(tool.finished);
		assertEquals(15.0, tool.endX, 1e-9);
		assertEquals(7.5, tool.endY, 1e-9);
		assertEquals(2, heard[0]);
	}
}
