/** What a {@link Dialog2} shows: the picks or the traces. */
public enum Modes {
    Picks, Traces
}
