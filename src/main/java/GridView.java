/** Grid view that owns its cursor (GridCursor). */
public class GridView {
}
