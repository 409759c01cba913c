/*
 * Checks small geometry and sampling helpers with numbers that can be worked by hand. It covers
 * Point2 orientation, circumcentre, distance and axis ordering, the running CentroidAccumulator
 * and its clone, GridSampler's per-cell caching of a ValueSource, and ArcRange angle containment.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AlgoGeometryTest {

	/** J221: side of a line, circumcentre, and ordering by an axis (ties by the next axes). */
	@Test
	void pointGeometry() {
		Point2 a = new Point2(0, 0), b = new Point2(2, 0);
		assertEquals(Point2.ORIENT_LEFT, new Point2(1, 1).sideOfLine(a, b));
		assertEquals(Point2.ORIENT_RIGHT, new Point2(1, -1).sideOfLine(a, b));
		// (3, 0) lies on the line through a and b but past b, and this is reported apart from left
		// and right.
		assertEquals(Point2.ORIENT_BEYOND_END, new Point2(3, 0).sideOfLine(a, b));
		// For the right triangle (0,0), (2,0), (0,2), the circumcentre is the midpoint of the
		// hypotenuse, (1, 1).
		Point2 c = a.circumcenter(b, new Point2(0, 2));
		assertEquals(1.0, c.getX(), 1e-12);
		assertEquals(1.0, c.getY(), 1e-12);
		assertEquals(5.0, new Point2(3, 4).distanceTo(a), 1e-12);
		List<Point2> points = new ArrayList<>(Arrays.asList(new Point2(2, 1, 0), new Point2(1, 3, 0), new Point2(1, 2, 5)));
		points.sort(Point2.comparator());
		// The default comparator orders by x, then y, then z, so the two points with x = 1 come
		// first, in order of y.
		assertEquals("1.0 2.0 5.0|1.0 3.0 0.0|2.0 1.0 0.0", join(points));
		points.sort(Point2.comparatorByIndex(1));
		// Index 1 sorts on y alone, giving the order 1, 2, 3.
		assertEquals("2.0 1.0 0.0|1.0 2.0 5.0|1.0 3.0 0.0", join(points));
	}

	private static String join(List<Point2> points) {
		StringBuilder s = new StringBuilder();
		for (Point2 p : points)
			s.append(s.length() > 0 ? "|" : "").append(p.formatXyz());
		return s.toString();
	}

	/** J222: running centroid, radius test, projection onto a line; a clone keeps the sample count. */
	@Test
	void centroid() throws Exception {
		CentroidAccumulator acc = new CentroidAccumulator(0, 0, 0);
		acc.addSample(4, 2, 6);
		acc.addSample(2, 4, 0);
		// The mean of (0,0,0), (4,2,6) and (2,4,0) is (2,2,2), so the constructor's point counts
		// as the first sample.
		assertEquals(2.0, acc.n_, 1e-12);
		assertEquals(2.0, acc.e_, 1e-12);
		assertEquals(2.0, acc.z_, 1e-12);
		// (2, 3) is 1 away from the centroid's first two coordinates, which is within 1.5. (2, 5)
		// is 3 away.
		assertEquals(true, acc.isWithinRadius(2, 3, 1.5));
		assertEquals(false, acc.isWithinRadius(2, 5, 1.5));
		// The line given by 0, 0, 1, 0 is the x axis. The centroid (2, 2) projects to x 2 and lies
		// 2 from the line.
		acc.computeProjection(0, 0, 1, 0);
		assertEquals(2.0, acc.x_, 1e-12);
		assertEquals(2.0, acc.distance, 1e-9);
		CentroidAccumulator copy = acc.clone();
		copy.addSample(6, 2, 2);
		assertEquals(3.0, copy.n_, 1e-12);
		// Adding (6,2,2) gives (0+4+2+6)/4 = 3 only if the clone carried the count of 3 samples.
		// The second coordinate stays (0+2+4+2)/4 = 2, so the distance is still 2.
		assertEquals(2.0, copy.distance, 1e-9);
	}

	/** J219: samples come from the nearest grid cell, computed once per cell with the sampler's settings. */
	@Test
	void gridSamplerCachesPerCell() throws Exception {
		List<String> calls = new ArrayList<>();
		ValueSource source = new ValueSource() {
			@Override
			public float[] compute(double x, double y) {
				// offset, scale and resolution are read from the source's own fields, and the
				// expected log shows that the sampler's constructor values 1.5, 2.0 and 8 reach
				// them.
				calls.add(x + "," + y + "," + offset + "," + scale + "," + resolution);
				return new float[] { (float) x, (float) y };
			}
		};
		// With cells of 1000, both (2400,-1300) and (1600,-700) fall in the cell at (2000,-1000),
		// so the second sample is served without a call to compute. (2600,-1300) falls in the cell
		// at (3000,-1000).
		GridSampler sampler = new GridSampler(source, 1000.0, 1.5f, 2.0f, 8);
		assertArrayEquals(new float[] { 2000, -1000 }, sampler.sample(2400, -1300));
		assertArrayEquals(new float[] { 2000, -1000 }, sampler.sample(1600, -700));
		assertArrayEquals(new float[] { 3000, -1000 }, sampler.sample(2600, -1300));
		assertEquals(Arrays.asList("2000.0,-1000.0,1.5,2.0,8", "3000.0,-1000.0,1.5,2.0,8"), calls);
	}

	/** J225: an angle lies inside ±width/2 of the start angle, or with the inverted flag also of start + π. */
	@Test
	void arcContainsAngle() {
		ArcRange arc = new ArcRange();
		// A start of -2π + 0.5 points the same way as 0.5, so the arc spans 0 to 1.0: 0.9 is
		// inside and 1.1 is not.
		arc.setArc(-2 * Math.PI + 0.5, 1.0, false);
		assertEquals(true, arc.containsAngle(0.9));
		assertEquals(false, arc.containsAngle(1.1));
		assertEquals(false, arc.containsAngle(Math.PI + 0.5));
		// The inverted flag adds π + 0.5 ± 0.5, which is π to π + 1. So π + 0.1 is inside and π -
		// 0.1 is not.
		arc.setArc(0.5, 1.0, true);
		assertEquals(true, arc.containsAngle(Math.PI + 0.1));
		assertEquals(false, arc.containsAngle(Math.PI - 0.1));
	}
}
