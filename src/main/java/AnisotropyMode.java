/** Anisotropy applied to the layer velocities. */
public enum AnisotropyMode {
	/**
	 * Declared order gives the ordinals Normal 0, AnisotropicFast 1 and AnisotropicSlow 2.
	 */
	Normal, AnisotropicFast, AnisotropicSlow
}
