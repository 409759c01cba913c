/** What a trace view shows. */
public enum ViewMode {
	/**
	 * The only value, so every ViewMode is TraceHeader.
	 */
	TraceHeader
}
