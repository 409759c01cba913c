/** How a computed time column is levelled. */
public enum MeanMode {
	/**
	 * Ordinals follow declaration: None is 0, ZeroMean is 2.
	 */
	None, TieToAnother, ZeroMean
}
