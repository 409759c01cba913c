/*
 * Loads shapes and indexed records from DataTable instances whose column names come from a string
 * table built once in the static initializer. loadItems turns rows into ShapeItem objects: a row
 * with a positive type starts a new shape, and the rows after it with a type below 1 add segments
 * to it. loadIndexed fills a key lookup and then a visible list in key order. Both loaders clear
 * their targets first, log and return false on any exception, and read the shared
 * FileConfig.altMode flag. The constructor derives a file path from the data directory and the
 * layer name and opens storage on it.
 */
import java.util.ArrayList;

public class ShapeLayer extends FileConfig {

    /**
     * Holds twenty entries by position: indices 0 to 5 name the columns read by loadIndexed, 6 to
     * 18 the columns read by loadItems, and 19 is the suffix appended to the file path in the
     * constructor.
     */
    private static final String[] strings;

    static {
        // Each pass of the loop turns the current text into slot idx, then picks the next slot and
        // the next text. Starting from state -1 it writes slots 0 through 19 in order, and it
        // publishes the array to strings only after slot 19 is set.
        String[] strs = new String[20];
        String[] cur = strs;
        int idx = 0;
        String enc = "";
        int state = -1;
        while (true) {
            int st = state;
            char[] chars = enc.toCharArray();
            int len = chars.length;
            char[] buf = chars;
            for (int pos = 0; (len = len) > pos; pos++) {
                char[] cb = buf;
                int p = pos;
                char ch = cb[p];
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the key pattern repeats every five characters, and applying the same XOR
                // again restores the input.
                switch (pos % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 114;
                        break;
                }
                cb[p] = (char)(ch ^ key);
            }
            String dec = new String(buf).intern();
            int tail = len;
            switch (st) {
                case 0:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 2;
                    enc = "";
                    state = 1;
                    continue;
                case 1:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 3;
                    enc = "";
                    state = 2;
                    continue;
                case 2:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 4;
                    enc = "";
                    state = 3;
                    continue;
                case 3:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 5;
                    enc = "";
                    state = 4;
                    continue;
                case 4:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 6;
                    enc = "";
                    state = 5;
                    continue;
                case 5:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 7;
                    enc = "";
                    state = 6;
                    continue;
                case 6:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 8;
                    enc = "";
                    state = 7;
                    continue;
                case 7:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 9;
                    enc = "";
                    state = 8;
                    continue;
                case 8:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 10;
                    enc = "";
                    state = 9;
                    continue;
                case 9:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 11;
                    enc = "";
                    state = 10;
                    continue;
                case 10:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 12;
                    enc = "";
                    state = 11;
                    continue;
                case 11:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 13;
                    enc = "";
                    state = 12;
                    continue;
                case 12:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 14;
                    enc = "";
                    state = 13;
                    continue;
                case 13:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 15;
                    enc = "";
                    state = 14;
                    continue;
                case 14:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 16;
                    enc = "";
                    state = 15;
                    continue;
                case 15:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 17;
                    enc = "";
                    state = 16;
                    continue;
                case 16:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 18;
                    enc = "";
                    state = 17;
                    continue;
                case 17:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 19;
                    enc = "";
                    state = 18;
                    continue;
                case 18:
                    cur[idx] = dec;
                    // Final state: the array is complete, so it is published and the break after
                    // the switch ends the loop.
                    strings = strs;
                    break;
                // The initial state -1 lands here and fills slot 0.
                default:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 1;
                    enc = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Shapes built by loadItems, in the order of their starting rows.
     */
    public ArrayList<ShapeItem> items = new ArrayList<>();
    /**
     * Records from loadIndexed, stored under their key for lookup.
     */
    public ChannelData<IndexRecord> index = new ChannelData<>();
    /**
     * Records from index in ascending key order; keys with no record are skipped.
     */
    public ArrayList<IndexRecord> visible = new ArrayList<>();

    /**
     * Smallest and largest key seen by loadIndexed. They are reset to Integer.MAX_VALUE and
     * Integer.MIN_VALUE at its start, so they keep those extremes after an empty table.
     */
    public int minKey;
    public int maxKey;

    /**
     * Rebuilds items from table. Each row supplies a type, two points and four per-point values. A
     * row with type 1 or more starts a new ShapeItem with two segments, an id and three clamped
     * doubles. A row with a lower type only appends two more segments to the shape started last.
     */
    public boolean loadItems(DataTable table) {
        boolean flag = FileConfig.altMode;

        try {
            items.clear();

            int colId = table.getColumnIndex(strings[10]);
            int colX1 = table.getColumnIndex(strings[14]);
            int colY1 = table.getColumnIndex(strings[7]);
            int colX2 = table.getColumnIndex(strings[13]);
            int colY2 = table.getColumnIndex(strings[8]);
            int colX3 = table.getColumnIndex(strings[6]);
            int colY3 = table.getColumnIndex(strings[11]);
            int colX4 = table.getColumnIndex(strings[9]);
            int colY4 = table.getColumnIndex(strings[15]);
            int colAngle = table.getColumnIndex(strings[12]);
            int colDen = table.getColumnIndex(strings[18]);
            int colNum = table.getColumnIndex(strings[17]);
            int colScale = table.getColumnIndex(strings[16]);

            // Gives continuation rows a target before the first starting row. Segments go to it
            // only if its type is already positive, and this initial object is never added to
            // items.
            ShapeItem curShape = new ShapeItem(this);

            for (int i = 0; i < table.getRowCount(); i++) {
                int itemType = table.getInt(i, colX1);
                int angle = table.getInt(i, colAngle);
                int den = table.getInt(i, colDen);
                int num = table.getInt(i, colNum);
                int scale = table.getInt(i, colScale);

                int x1 = table.getInt(i, colX3);
                int y1 = table.getInt(i, colY3);

                int x2 = table.getInt(i, colX4);
                int y2 = table.getInt(i, colY4);

                if (flag) {
                    return (itemType & 1) != 0;
                }

                // rows with a type below 1 extend the current shape
                if (itemType < 1) {
                    // Example: rows with types 2, 0, 0, 3 give two shapes, the first with six
                    // segments and the second with two. Continuation rows never change id or the
                    // three stored values.
                    if (curShape.type > 0) {
                        curShape.addSegment(x1, y1, angle, den);
                        curShape.addSegment(x2, y2, num, scale);
                    }
                    continue;
                }

                curShape = new ShapeItem(this);
                curShape.type = itemType;
                curShape.addSegment(x1, y1, angle, den);
                curShape.addSegment(x2, y2, num, scale);

                // Magnitudes of 99999 or more, and NaN, are replaced by 0.0 through clampValue.
                curShape.extraValue = clampValue(table.getDouble(i, colY2), 0.0);
                curShape.primaryValue = clampValue(table.getDouble(i, colY1), 0.0);
                curShape.secondaryValue = clampValue(table.getDouble(i, colX2), 0.0);
                curShape.id = table.getInt(i, colId);

                items.add(curShape);
            }

            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            return false;
        }
    }

    /**
     * Returns d unchanged when its magnitude is below 99999, and defaultValue otherwise; NaN fails
     * the comparison and also gets the default. Example: -250.5 stays -250.5 and 150000.0 becomes
     * defaultValue. With altMode set the absolute value is returned instead, so -250.5 becomes
     * 250.5.
     */
    protected double clampValue(double d, double defaultValue) {
        double value = Math.abs(d);
        boolean flag = FileConfig.altMode;

        if (!flag) {
            if (value < 99999.0) {
                value = d;
            } else {
                value = defaultValue;
            }
        }

        return value;
    }

    /**
     * Rebuilds index and visible from table, one IndexRecord per row holding its row number, its
     * key and five more integer columns, while tracking the key range. A second pass walks every
     * integer from minKey to maxKey and copies the records it finds into visible, so its cost
     * grows with the key span rather than with the row count.
     */
    public boolean loadIndexed(DataTable table) {
        boolean flag = FileConfig.altMode;
        try {
            visible.clear();
            index.clear();
            minKey = Integer.MAX_VALUE;
            maxKey = Integer.MIN_VALUE;

            int colA = table.getColumnIndex(strings[2]);
            int colB = table.getColumnIndex(strings[1]);
            int colC = table.getColumnIndex(strings[4]);
            int colD = table.getColumnIndex(strings[3]);
            int colE = table.getColumnIndex(strings[0]);
            int colF = table.getColumnIndex(strings[5]);
            for (int i = 0; i < table.getRowCount(); i++) {
                IndexRecord rec = new IndexRecord(this);

                rec.row = i;
                rec.key = table.getInt(i, colA);
                rec.first = table.getInt(i, colB);
                rec.second = table.getInt(i, colC);
                rec.third = table.getInt(i, colD);
                rec.fourth = table.getInt(i, colE);
                rec.fifth = table.getInt(i, colF);

                index.put(rec, rec.key);
                minKey = Math.min(minKey, rec.key);
                maxKey = Math.max(maxKey, rec.key);
                // With altMode set only the first row is stored, and the probe below returns
                // whether its key is found.
                if (flag)
                    break;

            }
            // Example: keys 7, 3, 5 give minKey 3 and maxKey 7; keys 3 through 7 are probed and
            // visible becomes the records for 3, 5 and 7. An empty table leaves minKey above
            // maxKey, so no key is probed.
            for (int key = minKey; key <= maxKey; key++) {
                boolean present = index.contains(key);

                if (flag)
                    return present;

                if (present)
                    visible.add(index.get(key));

            }

            return true;
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
            return false;
        }
    }

    /**
     * Empties all three collections; minKey and maxKey keep their last values.
     */
    public void clearLists() {
        try {
            visible.clear();
            index.clear();
            items.clear();
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
        }

    }

    /**
     * Builds basePath from the data directory and name, appends the suffix from strings to get
     * filePath, then opens storage there. initialized is set only when open returns without
     * throwing, since any exception is logged and swallowed here.
     */
    public ShapeLayer(String name) throws Exception {
        try {
            this.name = name;
            basePath = PathUtil.combine(AppPaths.getDataDir(), this.name);
            filePath = basePath + "" + strings[19];
            storage.open(filePath);
            initialized = true;
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
        }

    }

}
