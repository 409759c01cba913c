/*
 * Draws a value axis into a new transparent image: a vertical line at the right edge, ticks at
 * rounded steps from min to max with a label left of each, and the title in the top-left corner.
 * graphColor and title are read on every render, so a change shows from the next call on.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/** Draws a vertical value scale: ticks and labels from min (bottom) to max (top), with a title. */
public class ChartRenderer {
	public Color graphColor = Color.BLACK;
	protected String title = "";

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public Image render(int width, int height, double min, double max) {
		BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(graphColor);
			g.drawLine(width - 1, 0, width - 1, height);
			double span = max - min;
			if (span > 0 && height > 0) {
				// Asks for about one tick per 40 pixels and at least one, so a 200-pixel axis asks
				// for 5.
				double step = TickMath.niceStep(span, Math.max(height / 40, 1));
				// Starts at the first multiple of step not below min: with min 0.3 and step 0.5
				// the ticks are 0.5, then 1.0, up to max.
				for (double v = Math.ceil(min / step) * step; v <= max; v += step) {
					int y = (int) (height - (v - min) / span * height);
					g.drawLine(width - 6, y, width - 1, y);
					// Printing as float drops the tails of repeated addition, so
					// 0.30000000000000004 shows as 0.3.
					String text = String.valueOf((float) v);
					g.drawString(text, width - 8 - g.getFontMetrics().stringWidth(text), y + 4);
				}
			}
			g.drawString(title, 2, g.getFontMetrics().getAscent());
		} finally {
			g.dispose();
		}
		return image;
	}
}
