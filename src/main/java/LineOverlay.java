/*
 * Chart layer that keeps line segments in data coordinates and draws them as thick,
 * half-transparent red lines. addSegment and clear change the list, and paint maps each segment
 * through the plot area's scale and offset to pixels. collectPoints widens the axis ranges so that
 * the segments stay in view. The layer always reports itself as unlocked and on layer 0, and reset
 * does nothing.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class LineOverlay implements Gridded
{

	/**
	 * Each Bounds stores a segment's start point as left/top and its end point as right/bottom; it
	 * is not a normalized rectangle.
	 */
	protected ArrayList<Bounds>  segments = new ArrayList<Bounds>();
	public Color color = new Color(255, 0, 0, 128);
	public BasicStroke stroke = new BasicStroke(6);


	public void addSegment(double left, double top, double right, double bottom)
	{
		try
		{
			segments.add(new Bounds(this, left, top, right, bottom));
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}
	
	public void clear()
	{
		segments.clear();
	}

	@Override
	public boolean isLocked(int layer)
	{
		return false;
	}

	@Override
	public int getLayer(int dataCount)
	{
		return 0;
	}

	@Override
	public void paint(PlotRenderer state, int line)
	{
        final boolean _debugFlag = Flags4.flowFlag;
		try {
			// Without the flag, drawing happens only when the renderer's lineWidth is 0.
			if (!_debugFlag) {
				if (state.lineWidth != 0) {
					return;
				}
			}
			
			PlotArea plotSurface = state.transform;
			Graphics2D graphics = state.graphics;
			graphics.setStroke(stroke);
			graphics.setColor(color);
			
			double scaleX = plotSurface.getScaleX();
			double offsetX = plotSurface.getOffsetX();
			double scaleY = plotSurface.getScaleY();
			double offsetY = plotSurface.getOffsetY();
			
			for (Bounds seg : segments) {

				// Map the segment from data to screen coordinates
				int x0 = (int) (scaleX * seg.left + offsetX);
				int y0 = (int) (scaleY * seg.top + offsetY);
				// Pixels are truncated toward zero: scaleX 2, offsetX 10 and right 3.7 give 17.4,
				// which is drawn at x 17.
				int x1 = (int) (scaleX * seg.right + offsetX);
				int y1 = (int) (scaleY * seg.bottom + offsetY);
				
				graphics.drawLine(x0, y0, x1, y1);

				// With the flag set, only the first segment is drawn before returning.
				if (_debugFlag) {
					return;
				}
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}


	@Override
	public void collectPoints(ValueSpan xRange, ValueSpan yRange, int layer)
	{
		boolean flag = Flags4.flowFlag;
		try {
			for (Bounds segment : segments) {
				// Both endpoints of a segment feed both ranges, so a segment that runs right to
				// left or bottom to top still fits.
				xRange.extend(segment.left);
				xRange.extend(segment.right);
				yRange.extend(segment.top);
				yRange.extend(segment.bottom);
				// With the flag set, only the first segment widens the ranges.
				if (flag) {
					return;
				}
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	@Override
	public void reset(ValueSpan xRange, int layer)
	{
		
	}
	
}
