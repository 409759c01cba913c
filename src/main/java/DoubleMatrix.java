/** Dense double matrix of rows x cols, stored row by row in {@code data}. */
public class DoubleMatrix {
	public final int rows;
	public final int cols;
	public final double[][] data;

	public DoubleMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		// All elements start at 0.
		data = new double[rows][cols];
	}

	public static DoubleMatrix copy(DoubleMatrix m) {
		DoubleMatrix r = new DoubleMatrix(m.rows, m.cols);
		// Each row is copied, so the result shares no arrays with m.
		for (int i = 0; i < m.rows; i++)
			System.arraycopy(m.data[i], 0, r.data[i], 0, m.cols);
		return r;
	}

	public DoubleMatrix transpose() {
		DoubleMatrix r = new DoubleMatrix(cols, rows);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[j][i] = data[i][j];
		return r;
	}

	/** Matrix product this x m. */
	public DoubleMatrix multiply(DoubleMatrix m) {
		DoubleMatrix r = new DoubleMatrix(rows, m.cols);
		// Loops in i, k, j order so the innermost loop walks rows of m and r; r starts at zero and
		// accumulates data[i][k] * m.data[k][j] over k. Sizes are not checked, so m must have cols
		// rows.
		for (int i = 0; i < rows; i++)
			for (int k = 0; k < cols; k++)
				for (int j = 0; j < m.cols; j++)
					r.data[i][j] += data[i][k] * m.data[k][j];
		return r;
	}

	/** this + factor * m as a new matrix. */
	public DoubleMatrix addScaled(DoubleMatrix m, double factor) {
		// m must have at least this shape; e.g. [1, 2] plus 0.5 times [4, 6] gives [3, 5].
		DoubleMatrix r = new DoubleMatrix(rows, cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[i][j] = data[i][j] + factor * m.data[i][j];
		return r;
	}

	/** this - factor * m as a new matrix. */
	public DoubleMatrix subtractScaled(DoubleMatrix m, double factor) {
		return addScaled(m, -factor);
	}

	/** Sum of the squares of all elements. */
	public double squaredNorm() {
		double sum = 0;
		// For the entries 3 and 4 the sum is 9 + 16 = 25.
		for (double[] row : data)
			for (double v : row)
				sum += v * v;
		return sum;
	}
}
