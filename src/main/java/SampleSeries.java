/*
 * Keeps floats in a growable array with a separate length, so the array can be larger than the
 * samples held. add doubles the capacity when full, to at least 16, and write replaces the
 * contents with a copy of its source.
 */
import java.util.Arrays;

/** The samples of one entry. */
public class SampleSeries {
    private float[] samples = new float[0];
    private int length;

    public int length() {
        return length;
    }

    public int getSize() {
        return length();
    }

    public double getDouble(int index) {
        return samples[index];
    }

    public int getInt(int index) {
        return (int) samples[index];
    }

    public float getFirst() {
        return samples[0];
    }

    public float getLast() {
        return samples[length - 1];
    }

    public void add(float value) {
        if (length == samples.length) {
            // Capacity grows from 0 to 16, then 32, and so on.
            samples = Arrays.copyOf(samples, Math.max(16, 2 * length));
        }
        samples[length++] = value;
    }

    /** Copies the samples into {@code target}, as many as fit. */
    public void read(float[] target) {
        // Copies the smaller of length and the target's size; the rest of the target stays
        // unchanged.
        System.arraycopy(samples, 0, target, 0, Math.min(length, target.length));
    }

    public void fill(float[] target) {
        read(target);
    }

    /** Replaces the samples by the first {@code count} values of {@code source}. */
    public void write(float[] source, int count) {
        // Copying means later changes to the source are not seen. A count larger than the source
        // pads with 0, and a negative count throws.
        samples = Arrays.copyOf(source, count);
        length = count;
    }

    /** Adds {@code amount} to every sample. */
    public void shift(float amount) {
        // Only the first length entries change; spare capacity is left as it is.
        for (int i = 0; i < length; i++) {
            samples[i] += amount;
        }
    }

    SampleSeries copy() {
        SampleSeries copy = new SampleSeries();
        // The copy's array is trimmed to length and independent of this series.
        copy.write(samples, length);
        return copy;
    }
}
