/*
 * Records presses of one chosen mouse button, storing pixel position, world coordinates and
 * modifier keys in public fields before notifying listeners, who read those fields after
 * fireEvent.
 */
import java.awt.event.MouseEvent;

public class ClickListener extends AbstractLayer {

	public ClickListener(int button) {
		super();
		this.button = button;
	}

	@Override
	public void reset() {
	}

	@Override
	public void applyLayout(PlotRenderer plotRenderer) {
	}

	@Override
	public void applyStyle(DrawTarget dt) {

		try {

			if (dt.type != EventType.MousePressed)
				return;

			if (dt.mouseEvent.getButton() != button)
				return;

			this.x = dt.x;
			this.y = dt.y;

			// World coordinates come from the event's transform, converted axis by axis from the
			// pixel values just stored.
			worldX = dt.transform.toWorldX(x);
			worldY = dt.transform.toWorldY(y);

			this.shift = dt.shift;
			this.ctrl = dt.ctrl;
			this.alt = dt.alt;

			fireEvent(this, null);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}

	}

	public int button = MouseEvent.BUTTON1;
	public int x, y;
	public double worldX, worldY;
	public boolean shift;
	public boolean alt;
	public boolean ctrl;

}
