/** The trace of a trace view's session that is selected. */
public class TraceState {
	protected Record session;
	/**
	 * -1 means that no trace is selected; attachSession resets it, so an old index never refers to
	 * a new session.
	 */
	public int selected = -1;

	/** Takes a new session; no trace of it is selected. */
	public void attachSession(Record session) {
		this.session = session;
		selected = -1;
	}
}
