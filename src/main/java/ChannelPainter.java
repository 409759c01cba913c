/*
 * A plot layer that draws one channel. collectPoints widens x to the sample numbers 0 to n-1 and y
 * to every sample value. paintGrid draws only in pass 0: it maps each (index, value) pair through
 * the area and draws a single polyline. Both calls fetch the samples from the host anew.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/** Paints channel {@code index} of its host as a line of samples over their numbers. */
public class ChannelPainter implements PlotLayer {
	public Color color = Color.BLACK;
	public int index;
	public int zOrder;
	protected final ChannelHost host;

	public ChannelPainter(ChannelHost host) {
		this.host = host;
	}

	/** The samples of channel {@code index} of the host. */
	protected float[] getSamples() {
		return host.getChannel(index);
	}

	@Override
	public void collectPoints(ValueSpan xRange, ValueSpan yRange, int layer) {
		float[] samples = getSamples();
		xRange.add(0);
		// The max with 0 keeps x starting at 0 even for an empty channel; one sample gives an x
		// range of 0 to 0.
		xRange.add(Math.max(samples.length - 1, 0));
		for (float v : samples) {
			yRange.add(v);
		}
	}

	@Override
	public void paintGrid(PaintContext context, int layer) {
		// Other passes draw nothing, so the line is drawn once per paint.
		if (context.pass != 0) {
			return;
		}
		float[] samples = getSamples();
		int[] xs = new int[samples.length];
		int[] ys = new int[samples.length];
		for (int i = 0; i < samples.length; i++) {
			xs[i] = context.area.toPixelX(i);
			ys[i] = context.area.toPixelY(samples[i]);
		}
		Graphics2D g = context.graphics;
		g.setColor(color);
		g.drawPolyline(xs, ys, samples.length);
	}
}
