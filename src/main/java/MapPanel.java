/*
 * Plots grid layers on a PlotView and answers to several names for the same object: the map,
 * model, canvas and layer getters all return this panel, initialize and reset clear it, and render
 * refreshes it. Grids and curves alike become GridLayer instances added at the given order. A
 * GridLayer treats a cell value of 0 as empty, leaving it out of both the data bounds and the
 * painting.
 */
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

	/** Adds a grid: its cells that hold a value, coloured from blue (lowest) to red (highest). */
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

	/** Paints the cells of a {@link Config} that hold a value on pass 0. */
	static class GridLayer implements PlotLayer {
		final Config config;

		GridLayer(Config config) {
			this.config = config;
		}

		@Override
		public void collectPoints(ValueSpan xRange, ValueSpan yRange, int index) {
			float[][] values = config.getValues();
			// The bounds reach half a cell beyond each centre, so edge cells show in full.
			double w = cellWidth() / 2, h = cellHeight() / 2;
			for (int r = 0; r < config.getRowCount(); r++) {
				for (int c = 0; c < config.getColumnCount(); c++) {
					if (values[r][c] != 0) {
						xRange.add(config.getX(r, c) - w);
						xRange.add(config.getX(r, c) + w);
						yRange.add(config.getY(r, c) - h);
						yRange.add(config.getY(r, c) + h);
					}
				}
			}
		}

		@Override
		public void paintGrid(PaintContext context, int index) {
			if (context.pass != 0) {
				return;
			}
			float[][] values = config.getValues();
			float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
			for (float[] row : values) {
				for (float v : row) {
					if (v != 0) {
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
				}
			}
			PlotArea area = context.area;
			Graphics2D g = context.graphics;
			// Cell size in pixels; abs keeps it positive when an axis has a negative scale.
			double w = Math.abs(area.getScaleX() * cellWidth());
			double h = Math.abs(area.getScaleY() * cellHeight());
			for (int r = 0; r < config.getRowCount(); r++) {
				for (int c = 0; c < config.getColumnCount(); c++) {
					if (values[r][c] == 0) {
						continue;
					}
					// Scales each value to 0..1 between the smallest and largest non-zero value:
					// min 10, max 30 and value 20 give 0.5. When every value is equal, all cells
					// get 0.5.
					float t = max > min ? (values[r][c] - min) / (max - min) : 0.5f;
					// Hue runs from 0.67 at t 0 down to 0 at t 1, so t 0.5 gives 0.335.
					g.setColor(Color.getHSBColor(0.67f * (1 - t), 1f, 1f));
					// Each rectangle is centred on its cell's pixel position, and ceil rounds the
					// size up so neighbouring cells leave no gaps.
					g.fillRect((int) (area.toPixelX(config.getX(r, c)) - w / 2), (int) (area.toPixelY(config.getY(r, c)) - h / 2),
							(int) Math.ceil(w), (int) Math.ceil(h));
				}
			}
		}

		private double cellWidth() {
			// The first pair of columns sets the width of every cell; a single column falls back
			// to config.spacing().
			return config.getColumnCount() > 1 ? config.getX(0, 1) - config.getX(0, 0) : config.spacing();
		}

		private double cellHeight() {
			return config.getRowCount() > 1 ? config.getY(1, 0) - config.getY(0, 0) : config.spacing();
		}
	}
}
