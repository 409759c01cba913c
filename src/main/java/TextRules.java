/** Rules for names typed by the user; the same rules as {@link TimeFormat#validate}. */
public class TextRules {

    public static boolean check(String text, boolean allowDigits, boolean allowSpaces) {
        // Passes everything through unchanged, so these rules change with TimeFormat.validate;
        // null or empty text always fails.
        return TimeFormat.validate(text, allowDigits, allowSpaces);
    }
}
