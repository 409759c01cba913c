/** Mouse event list of the project settings. */
public class MouseTracker {
}
