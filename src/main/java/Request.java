/**
 * A request to count series {@link #name} into 10 x {@link #index} bins ({@link #selected}: in log10 of the values),
 * the counts then scaled so that the fullest bin holds {@link #value} and written to the log under the series' name;
 * without a name, nothing is counted.
 */
public class Request extends ProcessingStep {

    public int index;
    public String name;
    public boolean selected;
    public float value;
    /** The scaled bins, or null. */
    public float[] bins;

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        // Counting goes to the data object; a null result skips scaling and logging.
        bins = AppContext2.getInstance().getData().compute(name, index, selected);
        if (bins != null) {
            // max starts at 0 and then takes the largest bin.
            float max = 0;
            for (float bin : bins) {
                max = Math.max(max, bin);
            }
            Log log = AppContext2.getInstance().getLogs().open();
            log.setTitle(name);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < bins.length; i++) {
                // Every bin is scaled by value / max; for example, bins {2, 4, 1} with value 10
                // give a factor of 2.5 and become {5, 10, 2.5}, so the fullest bin equals value.
                bins[i] *= value / max;
                line.append(' ').append(bins[i]);
            }
            // The substring drops the leading space that the first append added, so the logged
            // line is the values separated by single spaces.
            log.write(line.substring(1));
            log.close();
        }
        // Returns true whether or not anything was counted.
        return true;
    }
}
