/** The stroke styles under the name the grid painter uses. */
public class Strokes extends StrokeStyles {
}
