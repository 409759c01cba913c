/** Host of the project settings: the trace view whose lane takes their click listeners. */
public interface Host {
}
