/** How CrossSection sets the datum: at a fixed elevation or a fixed depth below the surface. */
public enum DepthMode {
	FixedElevation, FixedDepth;

	/**
	 * Each description is the constant's own name, e.g. "FixedDepth".
	 */
	public final String Description = name();
}
