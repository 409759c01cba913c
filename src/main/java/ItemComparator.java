/*
 * Sorts Axis objects in ascending order of their int order field; Integer.compare avoids the
 * overflow that subtracting two orders could cause.
 */
import java.util.Comparator;

/**
 * Orders axes by their {@code order}.
 */
public class ItemComparator implements Comparator<Axis> {

	@Override
	public int compare(Axis a, Axis b) {
		return Integer.compare(a.order, b.order);
	}
}
