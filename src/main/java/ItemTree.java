/** Tree that owns the item views (ItemView). */
public class ItemTree {
}
