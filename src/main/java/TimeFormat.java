/*
 * Formats durations and numbers for display, turns free text into names, checks names and numbers,
 * and splits delimited lines. Several methods are thin aliases: format(int) is formatSeconds,
 * formatTick is format(double, double, boolean), validate is isValidTime without dots, and
 * splitHeader builds on split. Every method is static and keeps no state, and number output uses
 * Locale.ROOT, so the decimal mark is always a dot.
 */
import java.util.ArrayList;
import java.util.Locale;

/** Text helpers: durations, numbers for display, names and simple splitting. */
public class TimeFormat {

    /** A duration in seconds as hours:minutes:seconds. */
    public static String formatSeconds(int seconds) {
        // Hours are not wrapped at a day, so 90061 seconds gives 25:01:01.
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String format(int seconds) {
        return formatSeconds(seconds);
    }

    /**
     * A number with as many decimals as a range of the given span needs.
     *
     * @param value the number
     * @param span the size of the range it belongs to
     * @param trim true to drop trailing zeros
     */
    public static String format(double value, double span, boolean trim) {
        // Two decimals for a span from 1 up to 10, one more per power of ten below that, none from
        // 100 up: span 0.05 has floor(log10) -2, so 4 decimals; a span of zero or less gives 2.
        int digits = span > 0 ? Math.max(0, 2 - (int) Math.floor(Math.log10(span))) : 2;
        String text = formatDecimal(value, Math.min(digits, 10));
        if (trim && text.indexOf('.') >= 0) {
            // Trimming runs only when there is a decimal point, so zeros of the integer part stay:
            // 2.500 becomes 2.5 and 3.000 becomes 3.
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }

    public static String formatTick(double value, double span, boolean trim) {
        return format(value, span, trim);
    }

    public static String formatDecimal(double value, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }

    /**
     * A text made into a name: every character that is not a letter, digit, '_' or '-' becomes '_'.
     *
     * @param keepCase false to put the name in lower case
     */
    public static String format(String text, boolean keepCase) {
        // Letters and digits of any script are kept because \p{L} and \p{N} match them all; "a
        // b.c" becomes a_b_c.
        String name = text.replaceAll("[^\\p{L}\\p{N}_-]", "_");
        return keepCase ? name : name.toLowerCase(Locale.ROOT);
    }

    /** A name typed by a user: trimmed, blanks as '_', other characters that do not belong in a name dropped. */
    public static String normalize(String text) {
        // Unlike format(String, boolean), dots are kept and other characters are dropped, not
        // replaced: " my file#1 " becomes my_file1.
        return text.trim().replaceAll("\\s+", "_").replaceAll("[^\\p{L}\\p{N}_.-]", "");
    }

    /**
     * Whether a text is a name: not empty, of letters, '_' and '-', and the characters allowed here.
     *
     * @param digits true to allow digits
     * @param spaces true to allow blanks
     */
    public static boolean validate(String text, boolean digits, boolean spaces) {
        return isValidTime(text, digits, spaces, false);
    }

    /** As {@link #validate}, and with dots when {@code dots} is true. */
    public static boolean isValidTime(String text, boolean digits, boolean spaces, boolean dots) {
        // Null and empty both fail; the loop then rejects at the first character outside the
        // allowed set.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (char c : text.toCharArray()) {
            boolean ok = Character.isLetter(c) || c == '_' || c == '-' || (digits && Character.isDigit(c))
                    || (spaces && c == ' ') || (dots && c == '.');
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidNumber(String text) {
        try {
            // Surrounding blanks are ignored, and Double.parseDouble also accepts forms such as
            // NaN, Infinity and 1e3.
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether a pattern holds a format placeholder such as %s. */
    public static boolean containsPlaceholder(String text) {
        // Any percent sign counts, including an escaped %%.
        return text.indexOf('%') >= 0;
    }

    /** The fields of a line, split at each separator. */
    public static ArrayList<String> split(String line, char separator) {
        ArrayList<String> fields = new ArrayList<String>();
        int start = 0;
        // Empty fields are kept: "a,,b," gives a, empty, b, empty.
        for (int i = line.indexOf(separator); i >= 0; i = line.indexOf(separator, start)) {
            fields.add(line.substring(start, i));
            start = i + 1;
        }
        fields.add(line.substring(start));
        return fields;
    }

    /** The column names of a comma-separated header line. */
    public static ArrayList<String> splitHeader(String header, boolean trim) {
        ArrayList<String> names = split(header, ',');
        if (trim) {
            // Names are trimmed in place; without trim, blanks next to the commas stay part of the
            // names.
            names.replaceAll(String::trim);
        }
        return names;
    }
}
