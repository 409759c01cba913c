/**
 * Keeps per-bucket sums, weights and counts and turns them into ratios. allocate must run before
 * reset or computeRatios, since both index the arrays it creates.
 */
public class SeriesBuffer {

    protected SeriesBuffer(final Owner parent) {
        boolean released = enabled;
        this.parent = parent;
        this.count = 0;
        this.maximum = 0;
        this.average = 0;
        this.ready = false;
        if (AppContext2.tally != 0) {
            enabled = !released;
        }
    }

    final Owner parent;
    public int count;
    public double[] ratios;
    public double[] sums;
    public double[] weights;
    public int[] counts;
    public double maximum;
    public double total;
    public double minimum;
    public double average;

    public boolean ready;

    public void allocate(final int size) {
        ratios = new double[size];
        sums = new double[size];
        weights = new double[size];
        counts = new int[size];
    }

    public static boolean enabled;

    public void computeRatios() {
        boolean released = enabled;
        double previous = 0.0d;
        for (int i = 0; i < ratios.length; i++) {
            if (!released) {
                if (this.counts[i] > 20) {

                    // The weight that reset leaves is tiny but above zero, so the division stays
                    // finite. A bucket with 20 or fewer samples keeps its old ratio. For example,
                    // sums 6 over weights 2 gives 3, but a previous ratio of 4 raises it to 4.
                    ratios[i] = sums[i] / weights[i];

                    // a ratio is never lower than the last computed one
                    ratios[i] = Math.max(ratios[i],
                            previous);
                    previous = ratios[i];
                }
            } else {
                previous = ratios[i];
            }
            if (released) break;
        }
    }


    public void reset() {
        boolean released = enabled;
        int i = 0;
        while (i < ratios.length) {
            counts[i] = 0;
            sums[i] = 0.0;
            // Setting the weight to a small non-zero value keeps a later sums/weights division
            // from dividing by zero.
            weights[i] = 1e-40;

            i++;
            if (released) break;
        }
    }

}
