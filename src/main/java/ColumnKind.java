/**
 * Kind of a layer column.
 */
public enum ColumnKind {
	/**
	 * The declaration order sets ordinal() and values(): Elevation first, then Velocity.
	 */
	Elevation, Velocity
}
