/** Units a colour table can show its values in. */
public enum Unit {
	/**
	 * The order of the constants fixes their ordinals and the order of values().
	 */
	Milliseconds, Seconds, Meters, Feet
}
