/** The survey outline: the points that bound the project area. */
public class Graph {
    public double[] xs = new double[0];
    public double[] ys = new double[0];

    public void scale(double sx, double sy) {
        // Needs ys to be at least as long as xs; only xs sets the count.
        for (int i = 0; i < xs.length; i++) {
            xs[i] *= sx;
            ys[i] *= sy;
        }
    }

    /** Moves the points so that the lowest x and y are 0. */
    public void normalize() {
        // With no points the loops do nothing.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        for (int i = 0; i < xs.length; i++) {
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
        }
        // E.g. points (5, 7) and (8, 2) become (0, 5) and (3, 0).
        for (int i = 0; i < xs.length; i++) {
            xs[i] -= minX;
            ys[i] -= minY;
        }
    }
}
