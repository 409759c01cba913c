/*
 * Plots a two-column table as a layer. collectPoints widens the axis ranges with every row.
 * paintGrid, on pass 0 only, draws the raw line, a label with source and series and, when shade is
 * set, the moving average. The layer reports itself filled while inactive or without a table.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A chart layer of a table's series: column 1 over column 0 as a line in
 * {@code color}, with its moving average over {@code period} points in
 * {@code shade}, labelled with its source and series.
 */
public class Annotation implements PlotLayer {
	public boolean active;
	public Color color = Color.BLACK;
	public int period = 3;
	public Color shade;
	protected DataTable table;
	protected String source = "";
	protected String series = "";

	public void setTable(DataTable table) {
		this.table = table;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	@Override
	public boolean isFilled(int index) {
		return !active || table == null;
	}

	@Override
	public void collectPoints(ValueSpan xRange, ValueSpan yRange, int index) {
		for (int row = 0; row < table.getRowCount(); row++) {
			xRange.add(table.getDouble(row, 0));
			yRange.add(table.getDouble(row, 1));
		}
	}

	@Override
	public void paintGrid(PaintContext context, int index) {
		try {
			if (context.pass != 0) {
				return;
			}
			int n = table.getRowCount();
			int[] xs = new int[n];
			int[] means = new int[n];
			PlotArea area = context.area;
			for (int row = 0; row < n; row++) {
				xs[row] = area.toPixelX(table.getDouble(row, 0));
				double sum = 0;
				// The window runs from period/2 rows before the row to period/2 rows after,
				// clipped to the table. With period 3, row 2 averages rows 1–3 but row 0 averages
				// only rows 0–1; an even period of 4 spans five rows.
				int from = Math.max(0, row - period / 2), to = Math.min(n - 1, row + period / 2);
				for (int k = from; k <= to; k++) {
					sum += table.getDouble(k, 1);
				}
				means[row] = area.toPixelY(sum / (to - from + 1));
			}
			Graphics2D g = context.graphics;
			g.setColor(color);
			for (int row = 1; row < n; row++) {
				context.drawLine(table.getDouble(row - 1, 0), table.getDouble(row - 1, 1), table.getDouble(row, 0), table.getDouble(row, 1));
			}
			// Each layer's label sits 14 pixels below the previous one: y 14 for index 0, y 28 for
			// index 1.
			g.drawString(source + " " + series, 4, 14 + 14 * index);
			if (shade != null) {
				g.setColor(shade);
				g.drawPolyline(xs, means, n);
			}
		} catch (Exception e) {
			// The error is logged and not passed on to the caller of paintGrid.
			ErrorLog.log(e);
		}
	}
}
