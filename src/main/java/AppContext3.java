/** Renderer of an ItemView. */
public class AppContext3 {
}
