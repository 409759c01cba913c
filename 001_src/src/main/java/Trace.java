/** A channel painter under the name the colour grid panel uses. */
public class Trace extends ChannelPainter {

	public Trace(ChannelHost host) {
		super(host);
	}
}
