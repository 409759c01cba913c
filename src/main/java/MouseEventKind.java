/** The kinds of mouse event a plot view hands to its layers. */
public enum MouseEventKind {
	/**
	 * Ordinals follow declaration: MousePressed 0, MouseDragged 1, MouseReleased 2.
	 */
	MousePressed, MouseDragged, MouseReleased
}
