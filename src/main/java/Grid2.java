/** Grid of the project settings; the flag marks the secondary one. */
public class Grid2 {
	final boolean secondary;

	public Grid2() {
		this(false);
	}

	public Grid2(boolean secondary) {
		this.secondary = secondary;
	}
}
