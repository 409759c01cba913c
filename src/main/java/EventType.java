/** Kinds of program events posted through EventBus; MousePressed also marks a pressed mouse in a plot. */
public enum EventType {
    /**
     * DrawTarget looks these constants up by MouseEventKind names, so renaming one breaks it.
     */
    MousePressed,
    MouseDragged,
    MouseReleased,
    PickColumnAdded,
    PicksChanged
}
