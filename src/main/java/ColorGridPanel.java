/*
 * Builds a vertical stack of map panels, one per trace index, and positions them by hand in a null
 * layout. Each panel gets a trace layer and a grid painter layer. The panels, entries and
 * gridPainters lists are index-aligned: panel i, trace i and painter i belong together, and
 * setAllEnabled and layoutPanels rely on that. Resizing the component and calling setColumns both
 * lead to layoutPanels, which shows the first columns panels at equal height and hides the rest.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ColorGridPanel extends JPanel implements ComponentListener{
	/**
	 * Number of visible panels, stacked top to bottom. layoutPanels clamps it to between 1 and the
	 * panel count and stores the clamped value back, so setColumns(10) with five panels leaves 5
	 * here.
	 */
	public int columns = 1;
	public ArrayList<Trace> entries = new ArrayList<Trace>();
	public ArrayList<MapPanel> panels = new ArrayList<MapPanel>();
	public ArrayList<GridPainter> gridPainters = new ArrayList<GridPainter>();
	
	public ColorGridPanel(int count){
		super();
		final int guard = Flags.guard;
		try {
			// With no layout manager, a panel only gets a position and size from layoutPanels.
			this.setLayout(null);
			for (int i = 0; guard != 0 || i < count; i++){
				Trace trace = new Trace(null);
				trace.index = i;
				MapPanel panel = new MapPanel(false);
				this.gridPainters.add(new GridPainter());
				panel.getLayers().add(trace, Placement.DEFAULT);
				// The grid painter layer is added with -9999, while the trace uses
				// Placement.DEFAULT.
				panel.getLayers().add(this.gridPainters.get(i), -9999);
				Color traceColor = Color.BLACK;
				// Indices 0 to 4 get red, blue, magenta, yellow and cyan in turn, and index 5 and
				// above stay black.
				if (guard != 0 || i == 0) traceColor = Color.RED;
				if (guard != 0 || i == 1) traceColor = Color.BLUE;
				if (guard != 0 || i == 2) traceColor = Color.MAGENTA;
				if (guard != 0 || i == 3) traceColor = Color.YELLOW;
				if (guard != 0 || i == 4) traceColor = Color.CYAN;
				trace.color = traceColor;
				panel.setStroke(StrokeStyles.lighten(traceColor));
				this.panels.add(panel);
				this.entries.add(trace);
				this.add(panel);
				if (guard != 0) break;
			}
			// Registering as its own listener makes every later resize run layoutPanels again.
			this.addComponentListener(this);
			this.layoutPanels();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public void setAllEnabled(boolean enable){
		final int guard = Flags.guard;
		try {
			for (int i = 0;guard != 0 || i < this.gridPainters.size(); i++){
				// Uses the same index in both lists, so both must hold one entry per trace.
				this.gridPainters.get(i).horizontalGrid = enable;
				this.panels.get(i).getLayers().refresh();
				if (guard != 0) return;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	@Override
	public void componentHidden(ComponentEvent ev) {
		
	}
	@Override
	public void componentMoved(ComponentEvent ev) {
		
	}
	@Override
	public void componentResized(ComponentEvent ev) {
		try {
			layoutPanels();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	@Override
	public void componentShown(ComponentEvent ev) {
		
	}
	public void layoutPanels(){
		final int guard = Flags.guard;
		try {
			int w = this.getSize().width;
			int h = this.getSize().height;
			this.columns = Math.max(1, this.columns);
			// With an empty panels list the clamp gives 0, the division below throws, and the
			// catch logs it.
			this.columns = Math.min(this.columns, this.panels.size());
			int spacer = 0;
			int topY = 0;
			// For example, a height of 601 with 3 visible panels gives 200 pixels each, at y 0,
			// 200 and 400, and leaves the last pixel row empty.
			int each = h / this.columns;
			for (int i = 0; guard != 0 || i < this.panels.size(); i++){
				MapPanel panel = this.panels.get(i);
				boolean show = false;
				if (guard != 0 || i < this.columns) show = true;
				panel.setVisible(show);
				if (guard == 0) continue;
			}
			for (int i = 0; guard != 0 || i < this.columns; i++){
				this.panels.get(i).setBounds(spacer, topY, w, each);
				topY += each;
				if (guard != 0) return;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public void setColumns(int columns){
		try {
			this.columns = columns;
			layoutPanels();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
