/**
 * The double fields of a grid file header, in file order.
 */
public enum GridDoubleField {
	/**
	 * gdd_Total comes last, so its ordinal, 7, equals the number of constants before it.
	 */
	gdd_OriginX, gdd_OriginY, gdd_OriginZ, gdd_NodeSpacingX, gdd_NodeSpacingY, gdd_NodeSpacingZ, gdd_Angle, gdd_Total
}
