/** Where CrossSection takes the top elevation from. */
public enum ElevationMode {
	FixedElevation, FixedDepth, LayerSurface, Surface;

	/**
	 * Each description is the constant's own name, e.g. "LayerSurface".
	 */
	public final String Description = name();
}
