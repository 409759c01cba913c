import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A chart lane with its title, value scale and legend; a click on any part
 * selects or deselects the whole panel.
 */
public class ChartPanel2 extends JPanel {
	public final ChartLane lane = new ChartLane();
	public final GraphPanel scale = new GraphPanel();
	public final JLabel title = new JLabel();
	public final JLabel legend = new JLabel();
	public boolean selected;

	public ChartPanel2() {
		super(new BorderLayout());
		scale.setPreferredSize(new Dimension(60, 0));
		add(title, BorderLayout.NORTH);
		add(scale, BorderLayout.WEST);
		add(lane, BorderLayout.CENTER);
		add(legend, BorderLayout.SOUTH);
		title.addMouseListener(new ClickForwarder(this));
		scale.addMouseListener(new ClickHandler(this));
		lane.addMouseListener(new ClickHandler2(this));
		legend.addMouseListener(new MouseClickAdapter(this));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public static void handleClick(ChartPanel2 panel, MouseEvent event) {
		try {
			panel.selected = !panel.selected;
			panel.setBorder(panel.selected ? BorderFactory.createLineBorder(Color.BLUE, 2)
					: BorderFactory.createEmptyBorder(2, 2, 2, 2));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static void handleMouseClick(ChartPanel2 panel, MouseEvent event) {
		handleClick(panel, event);
	}
}
