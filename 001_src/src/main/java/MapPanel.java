import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

/**
 * A plot view of grids and curves over the survey area. It is its own map
 * model and painter list: the getters hand it out under the callers' names.
 */
public class MapPanel extends PlotView {

	/** @param crosshair whether a crosshair follows the mouse */
	public MapPanel(boolean crosshair) {
		super(crosshair);
	}

	public MapPanel getMap() {
		return this;
	}

	public MapPanel getModel() {
		return getMap();
	}

	public MapPanel getCanvas() {
		return this;
	}

	public MapPanel getLayers() {
		return getCanvas();
	}

	public void initialize() {
		clear();
	}

	public void reset() {
		clear();
	}

	public void render() {
		refresh();
	}

	/** Adds a grid as coloured cells, or a grid of one row or column as a curve through its nodes. */
	public void addLayer(Config config, int zOrder) {
		addLayer(new GridLayer(config), zOrder);
	}

	public void addGrid(Config config, int zOrder) {
		addLayer(config, zOrder);
	}

	public void addCurve(Config config, int zOrder) {
		addLayer(config, zOrder);
	}

	public void setStrokeStyle(Color color) {
		setBorder(BorderFactory.createLineBorder(color, 2));
	}

	public void setStroke(Color color) {
		setStrokeStyle(color);
	}

	/** Paints a {@link Config} on pass 0. */
	static class GridLayer implements PlotLayer {
		final Config config;

		GridLayer(Config config) {
			this.config = config;
		}

		@Override
		public void collectPoints(Axis2 xRange, Axis2 yRange, int index) {
			int rows = config.getRowCount();
			int cols = config.getColumnCount();
			if (rows > 0 && cols > 0) {
				xRange.add(config.getX(0, 0));
				xRange.add(config.getX(rows - 1, cols - 1));
				yRange.add(config.getY(0, 0));
				yRange.add(config.getY(rows - 1, cols - 1));
			}
		}

		@Override
		public void paintGrid(PaintContext context, int index) {
			if (context.pass != 0) {
				return;
			}
			PlotArea area = context.area;
			Graphics2D g = context.graphics;
			int rows = config.getRowCount();
			int cols = config.getColumnCount();
			if (rows == 1 || cols == 1) {
				for (int i = 1; i < rows * cols; i++) {
					int r0 = cols == 1 ? i - 1 : 0, c0 = cols == 1 ? 0 : i - 1;
					int r1 = cols == 1 ? i : 0, c1 = cols == 1 ? 0 : i;
					g.drawLine(px(area, config.getX(r0, c0)), py(area, config.getY(r0, c0)),
							px(area, config.getX(r1, c1)), py(area, config.getY(r1, c1)));
				}
				return;
			}
			float[][] values = config.getValues();
			float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
			for (float[] row : values) {
				for (float v : row) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
			double w = Math.abs(area.getScaleX() * (config.getX(0, 1) - config.getX(0, 0)));
			double h = Math.abs(area.getScaleY() * (config.getY(1, 0) - config.getY(0, 0)));
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					float t = max > min ? (values[r][c] - min) / (max - min) : 0.5f;
					g.setColor(Color.getHSBColor(0.67f * (1 - t), 1f, 1f));
					g.fillRect((int) (px(area, config.getX(r, c)) - w / 2), (int) (py(area, config.getY(r, c)) - h / 2),
							(int) Math.ceil(w), (int) Math.ceil(h));
				}
			}
		}

		private static int px(PlotArea area, double x) {
			return (int) (area.getScaleX() * x + area.getOffsetX());
		}

		private static int py(PlotArea area, double y) {
			return (int) (area.getScaleY() * y + area.getOffsetY());
		}
	}
}
