/** Computes the values at a point; GridSampler configures it and caches its results per grid cell. */
public abstract class ValueSource {
	/**
	 * Static, so one value is shared by every source.
	 */
	public static boolean bypass;
	protected float offset;
	protected float scale;
	protected int resolution;

	/**
	 * Until this is called, offset, scale and resolution stay at zero.
	 */
	public void configure(float offset, float scale, int resolution) {
		this.offset = offset;
		this.scale = scale;
		this.resolution = resolution;
	}

	public abstract float[] compute(double x, double y);
}
