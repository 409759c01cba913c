/*
 * Stores header values in a double array that starts empty and only grows when a value is set.
 * Reads past the end give 0, and every int, float and text accessor converts from the stored
 * double.
 */
import java.util.Arrays;

/** The header values of one entry, by index; grows when a value past its end is set. */
public class Row {
    private double[] values = new double[0];

    public double getDouble(int index) {
        // An index past the end gives 0.0; a negative index throws.
        return index < values.length ? values[index] : 0.0;
    }

    public double valueAt(int index) {
        return getDouble(index);
    }

    public float getFloat(int index) {
        return (float) getDouble(index);
    }

    public int getInt(int index) {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (int) getDouble(index);
    }

    public int intAt(int index) {
        return getInt(index);
    }

    public int get(int index) {
        return getInt(index);
    }

    public String textAt(int index) {
        double v = getDouble(index);
        // Finite whole numbers print without ".0": 3.0 gives "3" and 2.5 gives "2.5"; NaN fails
        // the equality and prints as "NaN".
        return v == Math.rint(v) && !Double.isInfinite(v) ? Long.toString((long) v) : Double.toString(v);
    }

    public void setDouble(int index, double value) {
        // For example, setting index 5 on an empty row grows it to 6 values, with 0 to 4 left at
        // 0.
        resize(index + 1);
        values[index] = value;
    }

    public void set(int index, double value) {
        setDouble(index, value);
    }

    public void setFloat(int index, float value) {
        setDouble(index, value);
    }

    public void setValue(int index, float value) {
        setFloat(index, value);
    }

    public void setInt(int index, int value) {
        setDouble(index, value);
    }

    public int size() {
        return values.length;
    }

    /** Copies the values into {@code target}, as many as fit. */
    public void copyTo(float[] target) {
        // Entries of the target past the row's size are left unchanged.
        for (int i = 0; i < target.length && i < values.length; i++) {
            target[i] = (float) values[i];
        }
    }

    void resize(int size) {
        if (size > values.length) {
            // The array never shrinks, and Arrays.copyOf pads the new entries with 0.
            values = Arrays.copyOf(values, size);
        }
    }

    Row copy() {
        Row row = new Row();
        // Cloned, so changes to the copy never reach this row.
        row.values = values.clone();
        return row;
    }
}
