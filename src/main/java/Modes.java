/** What a {@link TableDialog} shows: the picks or the traces. */
public enum Modes {
    /**
     * Ordinals follow declaration: Picks is 0, Traces is 1.
     */
    Picks, Traces
}
