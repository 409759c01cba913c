/*
 * Draws a crosshair at a world coordinate on a plot, with a full-height line and a full-width line
 * through the point and a filled dot on it, in a translucent colour. Only the renderer-based paint
 * does any drawing, and the two axis-span variants are empty. isEnabledFor always returns false
 * and getLayer always returns 1.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class CrosshairMarker implements Gridded {
	@Override
	public void paint(PlotRenderer target0, int pass) {
		try {
			PlotRenderer target = target0;
			// Drawing happens only when the renderer's line width is exactly 1; any other width
			// skips the marker.
			if (target.lineWidth == 1) {
				PlotArea xfm = target.transform;
				Graphics2D g = target.graphics;
				double croX = xfm.getScaleX();
				double croY = xfm.getScaleY();
				// World to pixel is offset plus scale times coordinate, truncated to int; for
				// example offset 50, scale 2 and worldX 10 give ix 70.
				int ix = (int)(xfm.getOffsetX() + croX * worldX);
				int iy = (int)(xfm.getOffsetY() + croY * worldY);
				int rad = 13;
				// rad2 is 6 by integer division, so the 13-pixel dot spans ix-6 to ix+6 and stays
				// centred on the point.
				int rad2 = rad/2;
				g.setColor(color);
				if (showLines) {
					g.drawLine(ix, 0, ix, xfm.getHeight());
					g.drawLine(0, iy, xfm.getWidth(), iy);
				}
				if (showDot)
					g.fillOval(ix-rad2, iy-rad2, rad, rad);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	@Override
	public void paint(ValueSpan ax0, ValueSpan ay0, int pass) {}
	@Override
	public void paint(ValueSpan ax0, int pass) {}
	@Override
	public boolean isEnabledFor(int mode0) { return false; }
	@Override
	public int getLayer(int mode0) { return 1; }
	
	public Color color;
	public boolean showLines;
	public boolean showDot;
	
	public double worldX;
	public double worldY;
	
	final PlotView owner;
	
	protected CrosshairMarker(PlotView owner0) {
		owner = owner0;
		
		// The default colour is light grey at alpha 128 of 255, so the lines stay half
		// transparent.
		color = new Color(192, 192, 192, 128);
		showLines = showDot = true;
	}
}
