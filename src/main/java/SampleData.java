/** The samples of a trace with their spacing; traces of a point cache also carry power values. */
public class SampleData extends SampleSeries {
    /**
     * The spacing starts at 1.0; power and powerError start at 0.
     */
    public float spacing = 1.0f;
    public float power;
    public float powerError;

    /** The samples as a new array. */
    public float[] toArray() {
        // Sized by length, not capacity, so the array holds exactly the stored samples.
        float[] values = new float[length()];
        read(values);
        return values;
    }

    public void setData(float[] source, int count) {
        write(source, count);
    }

    public void setValues(float[] source, int count) {
        setData(source, count);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setPowerError(float powerError) {
        this.powerError = powerError;
    }

    @Override
    SampleData copy() {
        // The copy gets its own array from toArray, sharing none with this object, and carries
        // spacing and both power values.
        SampleData copy = new SampleData();
        copy.write(toArray(), length());
        copy.spacing = spacing;
        copy.power = power;
        copy.powerError = powerError;
        return copy;
    }
}
