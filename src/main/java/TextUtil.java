/*
 * Trims text, treating null as empty, and splits text at a single character without regular
 * expressions.
 */
import java.util.ArrayList;

/** Small text helpers. */
public class TextUtil {

    /** The text without surrounding blanks; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** The parts of {@code text} between the separators (empty parts kept). */
    public static ArrayList<String> split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        // Each separator found ends a part, so "a,,b" gives a, empty, b; the add after the loop
        // keeps the tail, even an empty one.
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        parts.add(text.substring(start));
        return parts;
    }
}
