/**
 * Holds a rectangle as left, top, width and height, each starting at 1, tied to the GridView that
 * created it.
 */
public class GridCursor {

    public int left;
    public int top;
    public int width;
    public int height;
    final GridView owner;

    public GridCursor(final GridView owner) {
        this.owner = owner;
        final int n = 1;
        this.left = n;
        this.top = n;
        this.width = n;
        this.height = n;
    }
}
