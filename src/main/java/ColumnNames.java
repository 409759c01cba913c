/** Names of the project's tables and of the numbered columns that the steps add to them. */
public class ColumnNames {
    /** Names of the primary and secondary tables. */
    public static final String PRIMARY = "primary";
    public static final String SECONDARY = "secondary";
    /** Row limits of table loads: no limit. */
    public static final int DEFAULT = 0;
    /**
     * Another name for DEFAULT, so it is also 0.
     */
    public static final int B = DEFAULT;

    private static String numbered(String prefix, int index) {
        // Plain concatenation with no padding: "value" and 3 give "value3", 12 gives "value12",
        // and a negative index keeps its sign, as in "value-1".
        return prefix + index;
    }

    public static String valueName(int index) {
        return numbered("value", index);
    }

    /**
     * value, valueColumn and valueName all give the same name, so a column named through one is
     * found through the others.
     */
    public static String value(int index) {
        return valueName(index);
    }

    public static String valueColumn(int index) {
        return valueName(index);
    }

    /**
     * The remaining methods differ only in their prefix, and no prefix is another prefix followed
     * by digits, so names from different methods never collide: amplitude(2) gives "amplitude2".
     */
    public static String amplitude(int index) {
        return numbered("amplitude", index);
    }

    public static String boundaryName(int index) {
        return numbered("boundary", index);
    }

    /**
     * The prefix is "flow", not the method's name: cashFlow(1) gives "flow1".
     */
    public static String cashFlow(int index) {
        return numbered("flow", index);
    }

    /**
     * forIndex(4) gives "curve4".
     */
    public static String forIndex(int index) {
        return numbered("curve", index);
    }

    /**
     * getName(2) gives "reference2".
     */
    public static String getName(int index) {
        return numbered("reference", index);
    }

    public static String gridColumn(int index) {
        return numbered("grid", index);
    }

    public static String levelColumn(int index) {
        return numbered("level", index);
    }

    public static String markColumn(int index) {
        return numbered("mark", index);
    }

    public static String normColumn(int index) {
        return numbered("norm", index);
    }

    public static String pointColumn(int index) {
        return numbered("point", index);
    }

    public static String rangeColumn(int index) {
        return numbered("range", index);
    }

    public static String resultColumn(int index) {
        return numbered("result", index);
    }

    public static String seriesName(int index) {
        return numbered("series", index);
    }

    public static String shiftColumn(int index) {
        return numbered("shift", index);
    }

    public static String sigmaColumn(int index) {
        return numbered("sigma", index);
    }

    public static String weightColumn(int index) {
        return numbered("weight", index);
    }

    public static String xColumn(int index) {
        return numbered("x", index);
    }
}
