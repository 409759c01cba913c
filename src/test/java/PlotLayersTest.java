/*
 * Paints map panels and a bare paint context into images and checks pixels against the
 * world-to-pixel mapping. paint renders any sized component offscreen, and reddish tolerates
 * smoothed line colours.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PlotLayersTest {

	static BufferedImage paint(Component c) {
		// The component needs a non-zero size, because BufferedImage rejects a zero width or
		// height.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	static boolean reddish(int rgb) {
		Color c = new Color(rgb);
		// Loose bounds, so an anti-aliased red pixel still counts.
		return c.getRed() > 200 && c.getGreen() < 180 && c.getBlue() < 180;
	}

	@Test
	void overlayDrawsAtThePixelItsDataMapsTo() {
		MapPanel map = new MapPanel(false);
		map.setSize(200, 100);
		LineOverlay overlay = new LineOverlay();
		overlay.addSegment(0, 0, 20, 10);
		map.getCanvas().addPainter(overlay, 0);
		BufferedImage image = paint(map);
		// x 0..20 spans 200 px, y 0..10 spans 100 px upwards: world (10, 5) is pixel (100, 50)
		assertTrue(reddish(image.getRGB(100, 50)));
		// By the same mapping, world (2, 1) is pixel (20, 90), and pixel (100, 10) is world (10,
		// 9), off the line.
		assertTrue(reddish(image.getRGB(20, 90)));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(100, 10));
	}

	@Test
	void rendererDrawsLinesThroughTheMapping() {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		AxisTransform area = new AxisTransform();
		// Maps x 0..10 and y 0..20 onto 100 x 100 px, so world (5, 10), which lies on the line, is
		// pixel (50, 50).
		area.fit(0, 10, 0, 20, 100, 100, false);
		PaintContext context = new PaintContext(area, new PlotContext(), image.createGraphics(), 0);
		context.graphics.setColor(Color.WHITE);
		context.drawLine(0, 0, 10, 20);
		assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 50));
		// Pixel (50, 40) is world y 12, off the line, so it keeps the image's initial black; the
		// mask drops the alpha byte that getRGB adds.
		assertEquals(0, image.getRGB(50, 40) & 0xFFFFFF);
		assertEquals(20.0, area.getMaxY(), 1e-9);
	}

	@Test
	void basemapKeepsOneScaleAndLayersPaintInZOrder() {
		MapPanel map = new MapPanel(false);
		map.setSize(200, 100);
		map.getLayers().setActive(LayerType.Basemap);
		LineOverlay top = new LineOverlay();
		top.color = Color.BLUE;
		top.addSegment(0, 5, 10, 5);
		LineOverlay below = new LineOverlay();
		below.addSegment(0, 0, 10, 10);
		map.getLayers().add(top, 2);
		map.getLayers().add(below, 1);
		BufferedImage image = paint(map);
		// 10 x 10 world units in 200 x 100 px at one scale: 10 px per unit, centred; (5, 5) is pixel (100, 50)
		assertEquals(Color.BLUE.getRGB(), image.getRGB(100, 50));
		// At 10 px per unit with a 50 px margin on each side, pixel (80, 70) is world (3, 3) on
		// the lower diagonal, and (30, 50) is world x -2, outside the data.
		assertTrue(reddish(image.getRGB(80, 70)));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(30, 50));
	}
}
