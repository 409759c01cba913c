/**
 * One page of a PageIndex holding its data, label and index; data starts null and index starts at
 * -999 until set.
 */
public class Page {
    public ConnectionInfo data;
    public String label;
    public int index;
    final PageIndex owner;
    public Page(PageIndex owner) {
        this.owner = owner;
        data = null;
        label = ""; //$NON-NLS-1$
        index = -999;
    }
}
