/*
 * Mutable marker appearance whose defaults are red, size 9, a filled oval, empty text, not visible
 * and not outlined.
 */
import java.awt.Color;

public class MarkerStyle
{
    public String      text;
    public Color       color;
    public int         size;
    public MarkerShape shape;
    public boolean     visible;
    public boolean     outlined;

    public MarkerStyle ()
    { this.text = ""; this.color = Color.RED; this.size = 9; this.shape = MarkerShape.FilledOval; this.visible = this.outlined = false; }
}
