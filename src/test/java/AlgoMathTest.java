/*
 * Checks numeric helpers against values worked by hand. These are the double and float
 * conjugate-gradient solvers and MatrixMath.mean, the AdaptiveFilter notch and RampCurve
 * responses, and a CubicPolynomial segment's value and closed range.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AlgoMathTest {

	/** J220: four conjugate-gradient steps solve a 4x4 diagonal system diag(1,2,4,8) x = (1,1,1,1) exactly. */
	@Test
	void conjugateGradientSolvesFourByFour() {
		DoubleMatrix a = new DoubleMatrix(4, 4);
		DoubleMatrix b = new DoubleMatrix(4, 1);
		FloatMatrix af = new FloatMatrix(4, 4);
		FloatMatrix bf = new FloatMatrix(4, 1);
		for (int i = 0; i < 4; i++) {
			// 1 << i puts 1, 2, 4 and 8 on the diagonal, so x is 1, 0.5, 0.25 and 0.125. The float
			// solve is checked with a looser tolerance.
			a.data[i][i] = 1 << i;
			af.data[i][i] = 1 << i;
			b.data[i][0] = 1;
			bf.data[i][0] = 1;
		}
		DoubleMatrix x = MatrixMath.solveDouble(a, b);
		FloatMatrix xf = MatrixMath.solveFloat(af, bf);
		for (int i = 0; i < 4; i++) {
			assertEquals(1.0 / (1 << i), x.data[i][0], 1e-9);
			assertEquals(1.0 / (1 << i), xf.data[i][0], 1e-4);
		}
		assertEquals(2.5, MatrixMath.mean(new double[] { 1, 2, 3, 4 }));
		// A null array yields -1 rather than throwing.
		assertEquals(-1.0, MatrixMath.mean(null));
	}

	/** J224: the notch is zero inside centre ± 0.5 and r²/(1+r²) with r = 2·distance/width outside (centre at least 0.5); the ramp is 0→1→0. */
	@Test
	void notchAndRamp() {
		AdaptiveFilter notch = new AdaptiveFilter();
		assertEquals(0.0f, notch.response(60.2f));
		// 62 and 58 both give 0.5, which means r = 1 on each side, so the default notch sits
		// midway between them.
		assertEquals(0.5f, notch.response(62.0f), 1e-6);
		assertEquals(0.5f, notch.response(58.0f), 1e-6);
		notch.setCenter(0.1f);
		// A centre of 0.1 is raised to the minimum 0.5, so 2.5 lies 2 away and gives 0.5 again.
		assertEquals(0.5f, notch.response(2.5f), 1e-6);
		RampCurve ramp = new RampCurve();
		assertEquals(0.0f, ramp.evaluate(10f));
		assertEquals(0.5f, ramp.evaluate(12.5f), 1e-6);
		assertEquals(1.0f, ramp.evaluate(20f));
		assertEquals(0.5f, ramp.evaluate(40f), 1e-6);
		assertEquals(0.0f, ramp.evaluate(50f));
		ramp.setThresholds(2, 4, 6, 10);
		// With thresholds 2, 4, 6 and 10, the value 3 is halfway up the rising edge and 8 is
		// halfway down the falling edge.
		assertEquals(0.5f, ramp.evaluate(3f), 1e-6);
		assertEquals(0.5f, ramp.evaluate(8f), 1e-6);
		ramp.setThresholds(20, 10, 0, 0);
		assertEquals(0.0f, ramp.evaluate(25f));
	}

	/** J223: a cubic segment's value and its closed range. */
	@Test
	void cubicSegment() {
		CubicPolynomial c = new CubicPolynomial(null);
		c.constant = 1;
		c.linear = -2;
		c.quadratic = 0.5;
		c.cubic = 0.25;
		c.lowerBound = -1;
		c.upperBound = 2;
		// At x = 2: 1 - 2·2 + 0.5·4 + 0.25·8 = 1.
		assertEquals(1 - 4 + 2 + 2, c.evaluate(2), 1e-12);
		// Both bounds are inclusive.
		assertEquals(true, c.isInRange(2));
		assertEquals(true, c.isInRange(-1));
		assertEquals(false, c.isInRange(2.001));
		assertEquals(false, c.isInRange(-1.5));
	}
}
