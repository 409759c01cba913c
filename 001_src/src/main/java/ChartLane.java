/** One lane of a chart view; a linked lane shows at least the x range the view shares. */
public class ChartLane extends PlotView {
	protected Axis2 linkedX;

	public ChartLane() {
		super(true);
	}

	public ChartLane getStyle() {
		return this;
	}

	@Override
	public void collectRanges(Axis2 xRange, Axis2 yRange) {
		super.collectRanges(xRange, yRange);
		if (linkedX != null && linkedX.isSet()) {
			xRange.add(linkedX.getStart());
			xRange.add(linkedX.getEnd());
		}
	}
}
