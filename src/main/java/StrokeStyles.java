/*
 * Shared stroke presets for line drawing, solid and dashed in several widths, plus a helper that
 * blends a color halfway toward white.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class StrokeStyles 
{
	//===========================================================
	
	public static Stroke hairline = new BasicStroke(0.0f);
	
	public static Stroke thin = new BasicStroke(1.0f);
	public static Stroke medium = new BasicStroke(2.0f);
	public static Stroke thick = new BasicStroke(3.0f);
	public static Stroke heavy  = new BasicStroke(4.0f);
	
	/**
	 * A single 10 in the dash array gives 10-unit dashes and 10-unit gaps repeating; the preceding
	 * 10 is the miter limit.
	 */
	public static Stroke dashed  = new BasicStroke
		(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f}, 0.0f);
	
	public static Stroke dashedWide = new BasicStroke
		(2,  BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f}, 0.0f);
	
	public static Stroke dashDot  = new BasicStroke
		(3,  BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 15.0f, new float[] {10.0f, 10.0f}, 5.0f);
	
	public static Stroke dashDotWide  = new BasicStroke(5, 
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 15.0f, new float[] {10.0f, 10.0f}, 5.0f);
	
	//===========================================================
	
	public static Color lighten(Color base)
	{
		// With mix 1 each channel is averaged with 255, e.g. (0,100,200) becomes (127,177,227)
		// after truncation.
		final float mix = 1;
		try
		{
			int r = (int)(0.5*(mix*255 + base.getRed()));
			int g = (int)(0.5*(mix*255 + base.getGreen()));
			int b = (int)(0.5*(mix*255 + base.getBlue()));
			return new Color(r, g, b);
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}
		// If reading the channels fails, e.g. for a null base, the error is logged and base is
		// returned as is.
		return base;
	}
	
}
