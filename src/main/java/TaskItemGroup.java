/*
 * Holds a labelled list of items for its owning task, starting with an empty label and an empty
 * list.
 */
import java.util.ArrayList;

public class TaskItemGroup {
    public String                label;
    public ArrayList<Item> items;

    final AbstractTask owner;

    protected TaskItemGroup (AbstractTask owner) {
        this.owner = owner; this.label = ""; this.items = new  ArrayList<Item> ();
    }
}
