/**
 * One lane of a chart view; a linked lane shows at least the x range the view shares, and the y range
 * a vertical range scroll bar was scrolled to, once it was.
 */
public class ChartLane extends PlotView implements RangeChangeListener {
	protected ValueSpan linkedX;
	/**
	 * Null until the first vertical range change arrives through rangeChanged.
	 */
	protected ValueSpan shownY;

	public ChartLane() {
		super(true);
	}

	public ChartLane getStyle() {
		return this;
	}

	@Override
	public void collectRanges(ValueSpan xRange, ValueSpan yRange) {
		super.collectRanges(xRange, yRange);
		// The linked x span is added rather than assigned, so data wider than the span still
		// shows.
		if (linkedX != null && linkedX.isSet()) {
			xRange.add(linkedX.getStart());
			xRange.add(linkedX.getEnd());
		}
		if (shownY != null) {
			// Once a scroll bar has moved, y is replaced outright and the lane's own y data no
			// longer counts.
			yRange.start = shownY.start;
			yRange.end = shownY.end;
		}
	}

	@Override
	public void rangeChanged(RangeScrollBar bar, int orientation, double start, double end) {
		// Horizontal range changes are ignored here; x follows linkedX instead.
		if (orientation == RangeScrollBar.VERTICAL) {
			shownY = new ValueSpan();
			shownY.add(start);
			shownY.add(end);
			repaint();
		}
	}
}
