/** Dense float matrix of rows x cols, stored row by row in {@code data}. */
public class FloatMatrix {
	public final int rows;
	public final int cols;
	public final float[][] data;

	public FloatMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new float[rows][cols];
	}

	/**
	 * Copies row by row into fresh rows, so the copy and the source never share a row.
	 */
	public static FloatMatrix copy(FloatMatrix m) {
		FloatMatrix r = new FloatMatrix(m.rows, m.cols);
		for (int i = 0; i < m.rows; i++)
			System.arraycopy(m.data[i], 0, r.data[i], 0, m.cols);
		return r;
	}

	public FloatMatrix transpose() {
		FloatMatrix r = new FloatMatrix(cols, rows);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[j][i] = data[i][j];
		return r;
	}

	/** Matrix product this x m. */
	public FloatMatrix multiply(FloatMatrix m) {
		// Needs cols == m.rows; the result starts at zero, so += sums each product. The i-k-j
		// order walks both matrices row by row.
		FloatMatrix r = new FloatMatrix(rows, m.cols);
		for (int i = 0; i < rows; i++)
			for (int k = 0; k < cols; k++)
				for (int j = 0; j < m.cols; j++)
					r.data[i][j] += data[i][k] * m.data[k][j];
		return r;
	}

	/** this + factor * m as a new matrix. */
	public FloatMatrix addScaled(FloatMatrix m, float factor) {
		FloatMatrix r = new FloatMatrix(rows, cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[i][j] = data[i][j] + factor * m.data[i][j];
		return r;
	}

	/** this - factor * m as a new matrix. */
	public FloatMatrix subtractScaled(FloatMatrix m, float factor) {
		// E.g. factor 2 gives this + (-2) * m.
		return addScaled(m, -factor);
	}

	/** Sum of the squares of all elements. */
	public float squaredNorm() {
		// The sum is a float, so a large matrix loses precision as it grows.
		float sum = 0;
		for (float[] row : data)
			for (float v : row)
				sum += v * v;
		return sum;
	}
}
