/*
 * Captures one Swing mouse event for plot layers, copying its pixel and Shift, Ctrl and Alt states
 * when built. type is the EventType constant named like kind, so a kind without such a constant
 * throws IllegalArgumentException.
 */
import java.awt.event.MouseEvent;

/** A mouse event on a plot view as its layers take it: pixel, keys, kind and the view's mapping. */
public class DrawTarget {
	public MouseEvent mouseEvent;
	public int x;
	public int y;
	public boolean shift;
	public boolean ctrl;
	public boolean alt;
	public MouseEventKind kind;
	public EventType type;
	public PlotArea transform;

	public DrawTarget(MouseEvent event, MouseEventKind kind, PlotArea transform) {
		this.mouseEvent = event;
		this.x = event.getX();
		this.y = event.getY();
		this.shift = event.isShiftDown();
		this.ctrl = event.isControlDown();
		this.alt = event.isAltDown();
		this.kind = kind;
		this.type = EventType.valueOf(kind.name());
		this.transform = transform;
	}
}
