import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class PlotClickTest {

	static void press(MapPanel map, int x, int y, int button, int modifiers) {
		map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, button));
	}

	@Test
	void pressOnClickLayerReportsItsWorldPosition() {
		MapPanel map = new MapPanel(false);
		map.setSize(200, 100);
		LineOverlay data = new LineOverlay();
		data.addSegment(0, 0, 20, 10);
		map.getCanvas().addPainter(data, 0);
		map.paint(new java.awt.image.BufferedImage(200, 100, 1).createGraphics());
		ClickListener click = new ClickListener(MouseEvent.BUTTON1);
		map.getCanvas().addPainter(click, 10);
		int[] heard = new int[1];
		click.addObserver(new Observer() {
			@Override
			public void onChange(Object sender, Object arg) {
				heard[0]++;
			}
		});
		press(map, 50, 25, MouseEvent.BUTTON1, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(1, heard[0]);
		assertEquals(5.0, click.worldX, 1e-9);
		assertEquals(7.5, click.worldY, 1e-9);
		assertEquals(true, click.shift);
		press(map, 150, 75, MouseEvent.BUTTON3, 0);
		assertEquals(1, heard[0]);
		assertEquals(5.0, click.worldX, 1e-9);
	}
}
