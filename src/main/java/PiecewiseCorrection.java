/**
 * A correction of picks that is linear between three points (position, correction): a value v
 * becomes v plus the correction at position v; before the first point it is 0, after the last the last.
 */
public class PiecewiseCorrection extends LinearCorrection {

    /**
     * Positions must ascend; values[i] is the correction at positions[i].
     */
    public double[] positions = new double[3];
    public double[] values = new double[3];

    @Override
    protected double shift(double value) {
        if (value <= positions[0]) {
            return 0.0;
        }
        for (int i = 1; i < positions.length; i++) {
            if (value <= positions[i]) {
                // Equal neighbouring positions never reach this division, because value lies above
                // the previous position and at most at the current one.
                double t = (value - positions[i - 1]) / (positions[i] - positions[i - 1]);
                // Example: positions 0, 10, 20 and values 0, 2, 6 with value 15 give t = 0.5 and a
                // correction of 2 + 0.5 * 4 = 4.
                return values[i - 1] + t * (values[i] - values[i - 1]);
            }
        }
        return values[positions.length - 1];
    }
}
