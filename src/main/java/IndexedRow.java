/*
 * Holds a row's index within its owning DataGroup, a growable list of integer items, and a counter
 * that starts at zero.
 */
import java.util.ArrayList;

// represents an indexed row
public class IndexedRow {

    // constructs this instance
    public IndexedRow(DataGroup owner, int index) {
        this.owner = owner;
        items = new ArrayList<>();
        counter = 0;
        this.index = index;
    }

    public int index;
    public ArrayList<Integer> items;
    public int counter;

    final DataGroup owner;
}
