/**
 * A request to count series {@link #name} into 10 x {@link #index} bins ({@link #selected}: in log10 of the values),
 * the counts then scaled so that the fullest bin holds {@link #value}; without a name, nothing is counted.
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
        bins = AppContext2.getInstance().getData().compute(name, index, selected);
        if (bins != null) {
            float max = 0;
            for (float bin : bins) {
                max = Math.max(max, bin);
            }
            for (int i = 0; i < bins.length; i++) {
                bins[i] *= value / max;
            }
        }
        return true;
    }
}
