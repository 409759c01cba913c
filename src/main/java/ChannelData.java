/*
 * Two maps that do not interact. Single keys are kept in insertion order, and pairs are packed
 * into one long. Lookups by one key never see items put under a pair, and values and getSamples
 * list only single-key items; clear empties both maps. Putting under an existing key replaces the
 * item but keeps its first place in the order.
 */
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** Items kept by an integer key or by a pair of integer keys; keyed items keep the order they were put in. */
public class ChannelData<T> {
    private final LinkedHashMap<Integer, T> items = new LinkedHashMap<Integer, T>();
    private final HashMap<Long, T> pairs = new HashMap<Long, T>();

    private static long pair(int first, int second) {
        // The first key fills the high 32 bits and the second the low 32. The mask stops a
        // negative second key from spreading over the first: (1, -1) gives 0x00000001FFFFFFFF,
        // distinct from (0, -1).
        return ((long) first << 32) | (second & 0xFFFFFFFFL);
    }

    public T get(int first, int second) {
        return pairs.get(pair(first, second));
    }

    public T getPair(int first, int second) {
        return get(first, second);
    }

    public T get(int key) {
        return items.get(key);
    }

    public void put(T item, int first, int second) {
        pairs.put(pair(first, second), item);
    }

    public void putPair(T item, int first, int second) {
        put(item, first, second);
    }

    public void put(T item, int key) {
        items.put(key, item);
    }

    public void add(T item, int key) {
        put(item, key);
    }

    public boolean contains(int first, int second) {
        return pairs.containsKey(pair(first, second));
    }

    public boolean containsPair(int first, int second) {
        return contains(first, second);
    }

    public boolean contains(int key) {
        return items.containsKey(key);
    }

    public boolean containsKey(int key) {
        return contains(key);
    }

    /** The items put under a single key. */
    public Collection<T> values() {
        // A live view of the map, so it reflects later puts and clear.
        return items.values();
    }

    public ArrayList<T> getSamples() {
        // A copy, so later puts do not change it.
        return new ArrayList<T>(values());
    }

    public void clear() {
        items.clear();
        pairs.clear();
    }
}
