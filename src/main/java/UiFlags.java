/** Guard flag of the tab bar; stays false. */
public class UiFlags {

    /**
     * Static and shared by all code; nothing shown here sets it.
     */
    public static boolean bypass;
}
