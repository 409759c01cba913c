/** Rules for names typed by the user; the same rules as {@link TimeFormat#validate}. */
public class TextRules {

    public static boolean check(String text, boolean strict, boolean allowEmpty) {
        return TimeFormat.validate(text, strict, allowEmpty);
    }
}
