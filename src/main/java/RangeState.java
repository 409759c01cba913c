/**
 * Mutable pointer state for a ViewHost: last position, drag and press flags, scale and origin. The
 * position starts at -9999 on both axes and both flags start false.
 */
public class RangeState
{
	public int lastX;
	public int lastY;
	public boolean dragging;
	public boolean pressed;
	
	public double scale;
	public double originX;
	public double originY;
	
	final ViewHost owner;
	
	protected RangeState(ViewHost owner)
	{
		this.owner = owner;
		lastX = -9999;
		lastY = -9999;
		dragging = false;
		pressed = false;
	}
	

}
