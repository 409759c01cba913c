/** Header values and samples of one DataRecord. */
public class RecordData {
    private final Values values = new Values();
    private final Samples samples = new Samples();

    public Values headerValues() {
        return values;
    }

    public Samples samples() {
        return samples;
    }

    /** Header values by index; unset ones are 0. */
    public static class Values {
        /**
         * The array grows on demand in set.
         */
        double[] data = new double[0];

        public void set(int index, double value) {
            if (index >= data.length) {
                // Setting index 5 on an array of length 2 grows it to length 6, and the new slots
                // 2 to 4 hold 0.
                data = java.util.Arrays.copyOf(data, index + 1);
            }
            data[index] = value;
        }

        public double get(int index) {
            // An index past the end reads as 0, while a negative index throws.
            return index < data.length ? data[index] : 0.0;
        }
    }

    /** The samples of the record. */
    public static class Samples {
        float[] data = new float[0];

        public void set(float[] source, int count) {
            // Arrays.copyOf cuts the source to count values, or pads it with zeros if count is
            // larger. The result is a separate array, so later changes to source are not seen.
            data = java.util.Arrays.copyOf(source, count);
        }
    }
}
