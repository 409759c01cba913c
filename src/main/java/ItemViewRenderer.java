/** Renderer of an ItemView. */
public class ItemViewRenderer {
}
