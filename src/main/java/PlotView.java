/*
 * Keeps layers and their z-orders in two parallel lists sorted by z-order. Each paint refits the
 * mapping to the shown layers' data, then calls every shown layer once per pass, from pass 0 up to
 * the highest level any layer asks for. Mouse events go to the layers top first. An optional
 * crosshair layer sits on top while the mouse is inside.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

/**
 * A component that fits its mapping to the data of its layers, paints them in
 * z-order pass by pass and hands mouse events to them; the copy key copies its picture.
 */
public class PlotView extends ClipboardPanel implements MouseListener, MouseMotionListener {
	public final AxisTransform area = new AxisTransform();
	public final PlotContext context = new PlotContext();
	/**
	 * Holds the same indexes as zOrders; every change updates both lists together.
	 */
	protected final ArrayList<PlotLayer> layers = new ArrayList<PlotLayer>();
	protected final ArrayList<Integer> zOrders = new ArrayList<Integer>();
	protected final CrosshairMarker crosshair;
	protected LayerType layerType = LayerType.Normal;

	/** @param crosshair whether a crosshair follows the mouse */
	public PlotView(boolean crosshair) {
		setBackground(Color.WHITE);
		this.crosshair = crosshair ? new CrosshairMarker(this) : null;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** Adds a layer above those with the same or a lower z-order. */
	public void addLayer(PlotLayer layer, int zOrder) {
		int i = 0;
		// The loop stops past every equal z-order, so the newest of equal layers is drawn last, on
		// top. Example: z-orders 0, 0, 5 and a new 0 give index 2.
		while (i < zOrders.size() && zOrders.get(i) <= zOrder) {
			i++;
		}
		layers.add(i, layer);
		zOrders.add(i, zOrder);
	}

	public void addPainter(PlotLayer layer, int zOrder) {
		addLayer(layer, zOrder);
	}

	public void add(PlotLayer layer, int zOrder) {
		addLayer(layer, zOrder);
	}

	public void add(PlotLayer layer, Placement placement) {
		addLayer(layer, placement.zOrder);
	}

	public void removeLayer(PlotLayer layer) {
		int i = layers.indexOf(layer);
		if (i >= 0) {
			layers.remove(i);
			zOrders.remove(i);
		}
	}

	public void clear() {
		layers.clear();
		zOrders.clear();
		repaint();
	}

	public void setLayerType(LayerType type) {
		layerType = type;
		repaint();
	}

	public void setActive(LayerType type) {
		setLayerType(type);
	}

	public void add(LayerType type) {
		setLayerType(type);
	}

	public void refresh() {
		repaint();
	}

	public void redraw() {
		refresh();
	}

	/** Extends the ranges by the data of the shown layers. */
	public void collectRanges(ValueSpan xRange, ValueSpan yRange) {
		for (int i = 0; i < layers.size(); i++) {
			// Hidden layers, those whose isFilled is true, add nothing to the ranges.
			if (!layers.get(i).isFilled(i)) {
				layers.get(i).collectPoints(xRange, yRange, i);
			}
		}
	}

	/** Fits the mapping to the ranges the layers' data spans. */
	protected void fitArea() {
		ValueSpan xRange = new ValueSpan();
		ValueSpan yRange = new ValueSpan();
		collectRanges(xRange, yRange);
		pad(xRange);
		pad(yRange);
		context.bounds.minX = xRange.getStart();
		context.bounds.maxX = xRange.getEnd();
		context.bounds.minY = yRange.getStart();
		context.bounds.maxY = yRange.getEnd();
		// A basemap keeps equal scales on both axes.
		area.fit(xRange.getStart(), xRange.getEnd(), yRange.getStart(), yRange.getEnd(), getWidth(), getHeight(),
				layerType == LayerType.Basemap);
	}

	private static void pad(ValueSpan range) {
		// No data gives the range 0 to 1; a single value such as 3 gives 2.5 to 3.5.
		if (!range.isSet()) {
			range.add(0.0);
			range.add(1.0);
		} else if (range.getLength() == 0.0) {
			range.add(range.getStart() - 0.5);
			range.add(range.getEnd() + 0.5);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Works on a copy, so colours and strokes set by layers don't reach the caller's Graphics;
		// the finally block disposes the copy.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			fitArea();
			int passes = 0;
			for (int i = 0; i < layers.size(); i++) {
				// With no layers, passes stays 0, so one empty pass runs.
				passes = Math.max(passes, layers.get(i).getLevel(i));
			}
			for (int pass = 0; pass <= passes; pass++) {
				PaintContext paint = new PaintContext(area, context, g2, pass);
				for (int i = 0; i < layers.size(); i++) {
					if (!layers.get(i).isFilled(i)) {
						// Reapplies the context's pen before each layer, so one layer's colour or
						// stroke doesn't carry into the next.
						paint.pen.apply(g2);
						layers.get(i).paintGrid(paint, i);
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged rather than thrown out of Swing's paint call; layers after the
			// failing one are not painted this time.
			ErrorLog.log(e);
		} finally {
			g2.dispose();
		}
	}

	/** Hands a mouse event to every layer, top first. */
	protected void dispatch(MouseEvent event, MouseEventKind kind) {
		try {
			DrawTarget target = new DrawTarget(event, kind, area);
			// Reverse list order is top first, the opposite of paint order.
			for (int i = layers.size() - 1; i >= 0; i--) {
				layers.get(i).applyStyle(target);
			}
			repaint();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		dispatch(e, MouseEventKind.MousePressed);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dispatch(e, MouseEventKind.MouseReleased);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Moves the crosshair before the layers get the drag.
		mouseMoved(e);
		dispatch(e, MouseEventKind.MouseDragged);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (crosshair != null) {
			crosshair.worldX = area.toWorldX(e.getX());
			crosshair.worldY = area.toWorldY(e.getY());
			repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (crosshair != null) {
			// Integer.MAX_VALUE is at or above any other z-order, so the crosshair is appended
			// last and drawn on top.
			addLayer(crosshair, Integer.MAX_VALUE);
			mouseMoved(e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (crosshair != null) {
			removeLayer(crosshair);
			repaint();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}
}
