/*
 * Builds one MapPanel per channel and stacks the panels vertically in a null layout. Each panel
 * holds a ChannelPainter and a GridPainter, and items, panels and gridPainters are filled in step,
 * so index i names the same channel in all three. columnCount sets how many of the first panels
 * are shown; they share the height equally. layoutPanels runs at construction, on every resize and
 * whenever setColumnCount changes the count.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ChannelPanel extends JPanel implements ComponentListener {

	public int columnCount = 1;
	public ArrayList<ChannelPainter> items = new ArrayList<ChannelPainter>();
	public ArrayList<MapPanel> panels = new ArrayList<MapPanel>();
	public ArrayList<GridPainter> gridPainters = new ArrayList<GridPainter>();
	final ChannelHost owner;
	
	public ChannelPanel(ChannelHost owner, int channelCount) {
		super();
		this.owner = owner;
		try {

			setLayout(null);

			// Each pass appends to the three parallel lists and adds the panel as a child of this
			// component.
			for (int i = 0; i < channelCount; i++) {
				ChannelPainter item = new ChannelPainter(owner);
				item.index = i;
				MapPanel panel = new MapPanel(false);
				gridPainters.add(new GridPainter());
				panel.getCanvas().addPainter(item, item.zOrder);
				panel.getCanvas().addPainter(gridPainters.get(i), -9999);
				// Channels 0 to 4 get red, blue, magenta, yellow and cyan; any later channel stays
				// black, and its stroke uses a lightened form of the same colour.
				Color color = Color.BLACK;
				if (i == 0) color = Color.RED;
				if (i == 1) color = Color.BLUE;
				if (i == 2) color = Color.MAGENTA;
				if (i == 3) color = Color.YELLOW;
				if (i == 4) color = Color.CYAN;
				item.color = color;
				panel.setStrokeStyle(StrokeStyles.lighten(color));

				this.panels.add(panel);
				this.items.add(item);
				add(panel);
			}

			addComponentListener(this);
			layoutPanels();
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	/**
	 * Sets the horizontal-grid flag on every grid painter and redraws each matching panel so the
	 * change shows at once.
	 */
	public void setAllActive(boolean active) {
		try {
			for (int i = 0; i < gridPainters.size(); i++) {
				gridPainters.get(i).horizontalGrid = active;
				panels.get(i).getCanvas().redraw();
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	@Override
	public void componentHidden(ComponentEvent event) {}
	@Override
	public void componentMoved(ComponentEvent event) {}
	@Override
	public void componentResized(ComponentEvent event) {
		try {
			layoutPanels();
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	@Override
	public void componentShown(ComponentEvent event) {}

	public void layoutPanels() {
		try {
			int w = getSize().width;
			int h = getSize().height;

			// The count is clamped to the range 1 to panels.size(), so 0 or a negative value acts
			// as 1 and a value above the channel count shows every channel.
			columnCount = Math.max(1, columnCount);
			columnCount = Math.min(columnCount, panels.size());

			// Integer division, e.g. height 301 with 2 visible gives 150 each, and the spare pixel
			// stays unused at the bottom.
			int springSize = h / columnCount;
			
			int offs = 0;
			for (int i = 0; i < panels.size(); i++) {
				MapPanel panel = panels.get(i);
				// Panels past the visible count are hidden but keep their old bounds.
				panel.setVisible(i < columnCount);
			}
			for (int i = 0; i < columnCount; i++) {
				panels.get(i).setBounds(0, offs, w, springSize);
				offs += springSize;
			}

		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public void setColumnCount(int columnCount) {
		try {
			this.columnCount = columnCount;
			layoutPanels();
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

}
