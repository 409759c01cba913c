/**
 * The channel of an interpolated series: the series and its settings.
 */
public class Channel {

	/**
	 * Package-private, so only classes in this package can read the owner directly.
	 */
	final InterpolatedSeries owner;
	protected final Flags settings;

	public Channel(InterpolatedSeries owner, Flags settings) {
		this.owner = owner;
		this.settings = settings;
	}
}
