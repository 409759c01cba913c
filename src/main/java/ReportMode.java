/** Report mode of the report settings. */
public enum ReportMode {
	/**
	 * The only constant, so a ReportMode is always Nothing or null.
	 */
	Nothing
}
