/** One layer of a Flags host: its name and its value series per column kind. */
public class ComboBaseNew {
	final Flags owner;
	private final int index;

	public ComboBaseNew(Flags owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public String getName() {
		// Names are 1-based: the layer at index 0 is named "1".
		return Integer.toString(index + 1);
	}

	/** The layer's column of the given kind over the primary and secondary tables. */
	public InterpolatedSeries getSeries(ColumnKind kind) {
		// Each call builds a new series for this layer, and the third argument is always null.
		return new InterpolatedSeries(kind, owner, null, index);
	}
}
