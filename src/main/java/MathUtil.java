/*
 * Parses a text field's trimmed contents as a double or an int, using the default when the text
 * does not parse, then clamps the result into [min, max]; the remaining methods only call these
 * two.
 */
import javax.swing.JTextField;

/** Reads numbers from text fields within bounds. */
public class MathUtil {

    /**
     * The number in a text field, limited to a range.
     *
     * @param field the field to read
     * @param def the value when the field holds no number
     * @param min the smallest value
     * @param max the largest value
     * @return the number, or the default, brought into [min, max]
     */
    public static double readDouble(JTextField field, double def, double min, double max) {
        double value;
        try {
            // Double.parseDouble accepts "NaN" and "Infinity": boundedValue turns NaN into the
            // default and clamps Infinity to max.
            value = Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            value = def;
        }
        return boundedValue(value, def, min, max);
    }

    /** The value brought into [min, max]; the default for a value that is not a number. */
    public static double boundedValue(double value, double def, double min, double max) {
        if (Double.isNaN(value)) {
            value = def;
        }
        // The default is clamped too: def 5 with range [0, 3] gives 3. When min is greater than
        // max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    public static double parseBounded(JTextField field, double def, double min, double max) {
        return readDouble(field, def, min, max);
    }

    public static double clamp(JTextField field, double def, double min, double max) {
        return readDouble(field, def, min, max);
    }

    public static double parseDouble(JTextField field, double def, double min, double max) {
        return readDouble(field, def, min, max);
    }

    /** The whole number in a text field, limited to [min, max]; the default when it holds none. */
    public static int readInt(JTextField field, int def, int min, int max) {
        int value;
        try {
            // Fractions such as "2.5" and numbers outside the int range throw, so they give the
            // default rather than a clamped value.
            value = Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException e) {
            value = def;
        }
        return Math.max(min, Math.min(max, value));
    }

    public static int parseInt(JTextField field, int def, int min, int max) {
        return readInt(field, def, min, max);
    }
}
