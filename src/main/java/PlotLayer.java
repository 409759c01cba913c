/**
 * A layer of a plot view. The view asks the first name of each slot; the
 * defaults hand on to the names the other layers implement.
 */
public interface PlotLayer {

	/** True when the layer is left out of the view. */
	default boolean isFilled(int index) {
		// Chains down to isMarkerHidden, which returns false, so by default every layer is shown;
		// overriding any link in the chain answers for the links above it.
		return isEnabledFor(index);
	}

	default boolean isEnabledFor(int index) {
		return isLocked(index);
	}

	default boolean isLocked(int index) {
		return isMarkerHidden(index);
	}

	default boolean isMarkerHidden(int index) {
		return false;
	}

	/** The last paint pass the layer draws on. */
	default int getLevel(int index) {
		// Chains to getMarkerGroup, which returns 0, so a layer draws only on pass 0 unless it
		// overrides a link.
		return getLayer(index);
	}

	default int getLayer(int index) {
		return getMarkerGroup(index);
	}

	default int getMarkerGroup(int index) {
		return 0;
	}

	/** Paints the layer's part of the context's pass. */
	default void paintGrid(PaintContext context, int index) {
		paint(context, index);
	}

	default void paint(PlotRenderer renderer, int index) {
		// PaintContext stores its pass in lineWidth, so applyLayout runs only on pass 0.
		if (renderer.lineWidth == 0) {
			applyLayout(renderer);
		}
	}

	default void applyLayout(PlotRenderer renderer) {
	}

	/** Extends the x and y ranges by the layer's data. */
	default void collectPoints(ValueSpan xRange, ValueSpan yRange, int index) {
		// Falls through to handleChange, which does nothing, so a layer adds no range unless it
		// overrides one of these methods.
		paint(xRange, yRange, index);
	}

	default void paint(ValueSpan xRange, ValueSpan yRange, int index) {
		handleChange(xRange, yRange, index);
	}

	default void handleChange(ValueSpan xRange, ValueSpan yRange, int index) {
	}

	default void onRangeChanged(DataSeries first, DataSeries second, int index) {
	}

	default void reset(ValueSpan range, int index) {
	}

	default void paint(ValueSpan range, int index) {
	}

	default void handleUpdate(ValueSpan range, int index) {
	}

	default void onValueChanged(DataSeries series, int index) {
	}

	/** Takes a mouse event on the view. */
	default void applyStyle(DrawTarget target) {
	}
}
