/**
 * The int fields of a grid file header, in file order.
 */
public enum GridIntField {
	/**
	 * gdi_Total comes last, so its ordinal, 5, equals the number of constants before it.
	 */
	gdi_NodeCountX, gdi_NodeCountY, gdi_NodeCountZ, gdi_VolumeCount, gdi_MembraneCount, gdi_Total
}
