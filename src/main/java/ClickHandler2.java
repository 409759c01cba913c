import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandler2 extends MouseAdapter
{
	
	final ChartPanel2 panel;
	
	ClickHandler2(ChartPanel2 chartPan) { panel = chartPan; }
	
	@Override
	public void mouseClicked(MouseEvent ev)
	{
		ChartPanel2.handleClick(panel, ev);			
	}
	
}
