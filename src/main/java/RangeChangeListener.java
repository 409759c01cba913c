/** Hears the range a range scroll bar was scrolled to. */
public interface RangeChangeListener {
	/**
	 * Receives the bar that moved, its orientation and the new start and end.
	 */
	void rangeChanged(RangeScrollBar bar, int orientation, double start, double end);
}
