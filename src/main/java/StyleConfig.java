/*
 * Holds a drawing color, black by default, and a threshold that starts at -9999, for a given
 * MarkerLayer.
 */
import java.awt.Color;

// הנחיות עיצוב
public class StyleConfig {
    public Color color;
    public int   threshold;
    final MarkerLayer layer;

    protected StyleConfig(MarkerLayer m) {
        layer = m;
        threshold = -9999;
        color = Color.black;
    }
}
