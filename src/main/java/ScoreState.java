/** Layer limits and layer offsets of one side for ResultExporter's scores. */
public class ScoreState {
    public int count;
    public double[] limits = new double[3];
    public double[] offsets = new double[2];

    /** Time (per 1000) gained when the first {@code count} offsets are crossed at their own limits instead of limit {@code k}. */
    public double computeScore(int k) {
        double score = 0.0;
        for (int j = 0; j < k && j < count; j++) {
            // Each layer j below k adds 1000 × offset × (1/limits[j] − 1/limits[k]); for example
            // offset 2 with limits 500 and 1000 adds 2. With k 0, or count 0, the score is 0.
            score += 1000.0 * offsets[j] * (1.0 / limits[j] - 1.0 / limits[k]);
        }
        return score;
    }
}
