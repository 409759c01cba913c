/*
 * update takes the layer's current x and y extents into context.bounds, and render draws with
 * whatever bounds were taken last, so data changes need an update before render shows them. render
 * works on a Graphics of its own, disposed in finally, so translate, clip and composite never leak
 * to other drawing.
 */
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Paints one plot layer into a region of an image, faded by an alpha and scaled. */
public class LayerRenderer {
	protected final PlotLayer layer;
	protected final BufferedImage image;
	protected final AxisTransform area = new AxisTransform();
	protected final PlotContext context = new PlotContext();

	public LayerRenderer(PlotLayer layer, BufferedImage image) {
		this.layer = layer;
		this.image = image;
	}

	/** Takes the bounds of the layer's data as they are now. */
	public void update() {
		ValueSpan x = new ValueSpan();
		ValueSpan y = new ValueSpan();
		layer.collectPoints(x, y, 0);
		// An axis with no points gets 0 to 1, so an empty layer still has a non-empty range.
		context.bounds.minX = x.isSet() ? x.getStart() : 0;
		context.bounds.maxX = x.isSet() ? x.getEnd() : 1;
		context.bounds.minY = y.isSet() ? y.getStart() : 0;
		context.bounds.maxY = y.isSet() ? y.getEnd() : 1;
	}

	/** Paints the layer over its bounds into (left, top, width, height), its size times {@code scale}. */
	public void render(int left, int top, int width, int height, float alpha, float scale) {
		Graphics2D g = image.createGraphics();
		try {
			g.translate(left, top);
			g.clipRect(0, 0, width, height);
			// AlphaComposite rejects alpha values outside [0, 1], so alpha is clamped first: 1.4
			// becomes 1 and -0.2 becomes 0.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(alpha, 1f))));
			DoubleBounds b = context.bounds;
			// The plot is fitted to the scaled size while the clip stays at width and height. With
			// width 200 and scale 1.5 it is fitted to 300 pixels and cut off at 200, and the int
			// cast truncates, so 201 times 0.5 gives 100.
			area.fit(b.minX, b.maxX, b.minY, b.maxY, (int) (width * scale), (int) (height * scale), false);
			// The bound is inclusive: level 2 paints passes 0, 1 and 2, each with a fresh
			// PaintContext.
			for (int pass = 0; pass <= layer.getLevel(0); pass++) {
				layer.paintGrid(new PaintContext(area, context, g, pass), 0);
			}
		} finally {
			g.dispose();
		}
	}
}
