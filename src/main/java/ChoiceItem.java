// a choice item of an option group
public class ChoiceItem {

    // constructs this instance
    protected ChoiceItem(OptionGroup owner) {
        this.owner = owner;
        enabled = true;
        text = "";
    }

    public boolean enabled;
    public String text;

    final OptionGroup owner;
}
