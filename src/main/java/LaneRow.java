/*
 * The constructor places the side panel's five parts around a border layout and attaches a mouse
 * listener object to four of them. handleClick flips selected and swaps the border: a 2-pixel blue
 * line when selected, an empty 2-pixel border when not. handleMouseClick does the same thing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The row of a chart lane: its title, value scale, lane, margin and details; a click on
 * any part selects or deselects the whole row.
 */
public class LaneRow extends JPanel {
	public boolean selected;

	public LaneRow(SidePanel side) {
		super(new BorderLayout());
		// A Swing component has only one parent, so adding the side's parts here takes them out of
		// any container that held them before.
		add(side.labelView, BorderLayout.NORTH);
		add(side.leftPanel, BorderLayout.WEST);
		add(side.topPanel, BorderLayout.CENTER);
		add(side.rightPanel, BorderLayout.EAST);
		add(side.detailPanel, BorderLayout.SOUTH);
		side.labelView.addMouseListener(new ClickForwarder(this));
		side.leftPanel.addMouseListener(new ClickHandler(this));
		side.topPanel.addMouseListener(new ClickHandler2(this));
		side.detailPanel.addMouseListener(new MouseClickAdapter(this));
		// The empty border has the same 2-pixel width as the selected border, so toggling never
		// shifts the layout.
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public static void handleClick(LaneRow panel, MouseEvent event) {
		try {
			// This is a flip, so a second click deselects the row.
			panel.selected = !panel.selected;
			panel.setBorder(panel.selected ? BorderFactory.createLineBorder(Color.BLUE, 2)
					: BorderFactory.createEmptyBorder(2, 2, 2, 2));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static void handleMouseClick(LaneRow panel, MouseEvent event) {
		handleClick(panel, event);
	}
}
