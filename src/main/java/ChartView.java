/*
 * Builds every lane up front as a side panel. Each one holds a chart lane, a scenario from the
 * shared store bound to that lane's area, a 60-pixel scale panel, a canvas and a detail panel.
 * setLaneCount shows the first lanes as rows of a one-column grid. refresh then gathers the ranges
 * of the shown lanes, sets each scale panel and gives every lane the union of their x ranges while
 * linked.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A stack of chart lanes, each with its value scale on the left; linked lanes
 * share one x range.
 */
public class ChartView extends JPanel {
	protected final ArrayList<SidePanel> sides = new ArrayList<SidePanel>();
	protected final ArrayList<JPanel> rows = new ArrayList<JPanel>();
	/** The scenario of each lane, whose grid step is the lane's grid. */
	protected final ScenarioStore scenarios = new ScenarioStore();
	protected int laneCount;
	protected boolean linked = true;

	public ChartView(int count) {
		super(new GridLayout(0, 1));
		for (int i = 0; i < count; i++) {
			SidePanel side = new SidePanel(this);
			side.topPanel = new ChartLane();
			side.state = scenarios.create(new ScenarioDefinition(), side.topPanel.area);
			side.topPanel.addLayer(side.state, Integer.MIN_VALUE);
			side.leftPanel.setPreferredSize(new Dimension(60, 0));
			side.rightPanel = new Canvas();
			side.detailPanel = new DetailPanel();
			sides.add(side);
			rows.add(new LaneRow(side));
		}
		setLaneCount(count);
	}

	public ChartLane getLane(int index) {
		return sides.get(index).topPanel;
	}

	/** Shows the first {@code count} lanes. */
	public void setLaneCount(int count) {
		// Clamps to the lanes built: asking for 5 of 3 shows 3, and a negative count shows none.
		laneCount = Math.max(0, Math.min(count, sides.size()));
		removeAll();
		for (int i = 0; i < sides.size(); i++) {
			sides.get(i).updateVisibility(i < laneCount, false);
			if (i < laneCount) {
				add(rows.get(i));
			}
		}
		revalidate();
		refresh();
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
		refresh();
	}

	/** Shares the x range of the shown lanes when linked, sets each value scale and repaints. */
	public void refresh() {
		ValueSpan union = new ValueSpan();
		for (int i = 0; i < laneCount; i++) {
			ChartLane lane = getLane(i);
			// Cleared before the lane reports its ranges, so the collection runs with no shared
			// range set.
			lane.linkedX = null;
			ValueSpan yRange = new ValueSpan();
			lane.collectRanges(union, yRange);
			// A lane that reports no y range keeps the scale it had.
			if (yRange.isSet()) {
				sides.get(i).leftPanel.setRange(yRange.getStart(), yRange.getEnd());
			}
		}
		// Runs only after the first loop has merged the x range of every shown lane, so each lane
		// gets the full union.
		for (int i = 0; i < laneCount; i++) {
			getLane(i).linkedX = linked ? union : null;
			getLane(i).repaint();
		}
	}
}
