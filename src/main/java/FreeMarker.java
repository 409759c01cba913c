/** Marks each entry of a record with the plain mean of its samples (nothing left out); key hidden as in TrimmedMarker. */
public class FreeMarker extends TrimmedMarker {
	/**
	 * Created once when the class loads; getInstance always returns this same object.
	 */
	private static final FreeMarker INSTANCE = new FreeMarker();

	FreeMarker() {
		super(0.0, "", "");
	}

	public static FreeMarker getInstance() {
		return INSTANCE;
	}
}
