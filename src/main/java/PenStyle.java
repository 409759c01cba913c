/*
 * Holds a colour and a stroke, black and width 1 by default, and sets both on a Graphics2D.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/** The colour and stroke a layer starts painting with. */
public class PenStyle {
	public Color color = Color.BLACK;
	public Stroke stroke = new BasicStroke(1.0f);

	public void apply(Graphics2D g) {
		g.setColor(color);
		g.setStroke(stroke);
	}
}
