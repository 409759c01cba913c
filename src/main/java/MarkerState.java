/** The markers of a trace view's session: the session's rows that are marked. */
public class MarkerState {
	protected Record session;
	/**
	 * Bit i set means row i of the session is marked.
	 */
	public final java.util.BitSet marked = new java.util.BitSet();

	/** Takes a new session; its marks start empty. */
	public void attachSession(Record session) {
		this.session = session;
		// Cleared on every attach, even when the same session comes again.
		marked.clear();
	}
}
