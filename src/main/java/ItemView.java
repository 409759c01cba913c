/*
 * Holds the display state of one node owned by an ItemTree; toString returns the label, so views
 * that show it by toString display that text.
 */
import javax.swing.JComponent;

public class ItemView {

    public NodeKind data;
    public boolean active;
    public JComponent view;

    public String title;
    public String label;
    public String tooltip;
    public ItemViewRenderer renderer;
    final ItemTree owner;

    private static final String defaultLabel = "";

    protected ItemView(ItemTree _owner)  {
        owner = _owner;

        data = NodeKind.Root;
        active = false;
        view = null;
        title = "";
        label = defaultLabel;
        tooltip = "";
        // Shared counter, raised once per construction while NodeKind.mode is nonzero.
        if (NodeKind.mode != 0) { AppContext2.counter++; }
    }

    @Override
    public String toString() {
        return label;
    }
}
