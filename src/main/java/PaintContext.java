/*
 * Carries one paint pass to the layers: the mapping goes into area, transform and the renderer's
 * transform, and the pass number goes into both pass and lineWidth.
 */
import java.awt.Graphics2D;

/** What a layer paints with: the graphics, the area's mapping and the pass. */
public class PaintContext extends PlotRenderer {
	public PlotArea area;
	public AxisTransform transform;
	public int pass;

	public PaintContext(AxisTransform area, PlotContext axes, Graphics2D graphics, int pass) {
		this.area = this.transform = area;
		super.transform = area;
		this.axes = axes;
		this.graphics = graphics;
		this.pass = this.lineWidth = pass;
	}
}
