import java.util.ArrayList;

public class ItemGroup2 {
    public String                label;
    public ArrayList<Item> items;

    final AbstractTask owner;

    protected ItemGroup2 (AbstractTask owner) {
        this.owner = owner; this.label = ""; this.items = new  ArrayList<Item> ();
    }
}
