/** A channel painter under the name the colour grid panel uses; with no host it draws the column of the project's trace table. */
public class Trace extends ChannelPainter {

	public Trace(ChannelHost host) {
		super(host);
	}

	@Override
	protected float[] getSamples() {
		// With a host the painter reads its samples as usual; without one, column index is read
		// straight from the shared data table.
		return host != null ? super.getSamples() : ChannelHost.getChannel(AppContext2.getInstance().getDataTable(), index);
	}
}
