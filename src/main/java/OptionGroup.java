/*
 * Keeps items in insertion order; add builds a ChoiceItem tied to this group, sets its text and
 * returns it for further setup.
 */
import java.util.ArrayList;

/** A group of choice items, each with its text and whether it is enabled. */
public class OptionGroup {

    public final ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();

    /** Adds an enabled item with this text. */
    public ChoiceItem add(String text) {
        ChoiceItem item = new ChoiceItem(this);
        item.text = text;
        items.add(item);
        return item;
    }
}
