/*
 * Keeps one item per integer key in first-put order. Putting an existing key replaces its item but
 * keeps its position. items() returns a new list on every call.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Items kept by an integer key, in the order they were first put. */
public class Records<T> {
    private final LinkedHashMap<Integer, T> items = new LinkedHashMap<Integer, T>();

    public void put(T item, int key) {
        items.put(key, item);
    }

    public ArrayList<T> items() {
        return new ArrayList<T>(items.values());
    }
}
