/*
 * Forwards each mouse click on the held LaneRow to the static LaneRow.handleClick, passing that
 * row and the event.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandler2 extends MouseAdapter
{
	
	final LaneRow panel;
	
	ClickHandler2(LaneRow chartPan) { panel = chartPan; }
	
	@Override
	public void mouseClicked(MouseEvent ev)
	{
		LaneRow.handleClick(panel, ev);			
	}
	
}
