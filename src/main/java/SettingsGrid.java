/** Grid of the project settings; the flag marks the secondary one. */
public class SettingsGrid {
	/**
	 * This is false for the no-argument constructor and is fixed after construction.
	 */
	final boolean secondary;

	public SettingsGrid() {
		this(false);
	}

	public SettingsGrid(boolean secondary) {
		this.secondary = secondary;
	}
}
