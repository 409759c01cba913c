// הגדרות תוויות
public class LabelSet {

    /**
     * Each of the three texts starts empty rather than null.
     */
    public String primaryText = "";
    public String secondaryText = "";
    public String tertiaryText = "";
}
