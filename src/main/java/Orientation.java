/** The direction in which a {@link BasePanel} lines up its children. */
public enum Orientation {
    /**
     * Constants in declaration order: Horizontal has ordinal 0, Vertical ordinal 1.
     */
    Horizontal, Vertical
}
