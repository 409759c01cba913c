/**
 * A 3-D node grid: four value volumes [x][y][z] and three surfaces (membranes) [x][y].
 */
public class Grid {

	public double originX;
	public double originY;
	public double originZ;
	public double nodeSpacing = 1.0;
	public double nodeSpacingZ = 1.0;
	public double angle;
	/**
	 * Indexed [volume 0 to 3][x][y][z]; the sizes are fixed at construction.
	 */
	protected final float[][][][] volumes;
	protected final float[][][] membranes;

	public Grid(int nodeCountX, int nodeCountY, int nodeCountZ) {
		volumes = new float[4][nodeCountX][nodeCountY][nodeCountZ];
		membranes = new float[3][nodeCountX][nodeCountY];
	}

	public int getNodeCountX() {
		// The counts come from the array shapes, not from stored fields.
		return membranes[0].length;
	}

	public int getNodeCountY() {
		// With X = 0 there is no column to read Y from, so Y is 0.
		return membranes[0].length == 0 ? 0 : membranes[0][0].length;
	}

	public int getNodeCountZ() {
		// The guard covers X = 0 too, since Y is then 0, so no empty array is indexed.
		return getNodeCountY() == 0 ? 0 : volumes[0][0][0].length;
	}

	public double getOriginX() {
		return originX;
	}

	public double getOriginY() {
		return originY;
	}

	public double getOriginZ() {
		return originZ;
	}

	public double getNodeSpacing() {
		return nodeSpacing;
	}

	public double getNodeSpacingZ() {
		return nodeSpacingZ;
	}

	public double getAngle() {
		return angle;
	}

	public float[][][] getFirstVolume() {
		// The volume and membrane getters return the grid's own arrays, so edits change the grid.
		return volumes[0];
	}

	public float[][][] getSecondVolume() {
		return volumes[1];
	}

	public float[][][] getThirdVolume() {
		return volumes[2];
	}

	public float[][][] getFourthVolume() {
		return volumes[3];
	}

	public float[][] getFirstMembrane() {
		return membranes[0];
	}

	public float[][] getSecondMembrane() {
		return membranes[1];
	}

	public float[][] getThirdMembrane() {
		return membranes[2];
	}
}
