import java.util.Comparator;

public class Point2 {

    double x;
    double y;
    double z;
    int kind;
    int group;
    double weight;
    public static final int ORIENT_NONE = 0;
    public static final int ORIENT_LEFT = 1;
    public static final int ORIENT_RIGHT = 2;
    public static final int ORIENT_BEYOND_START = 3;
    public static final int ORIENT_BEYOND_END = 4;
    public static final int ORIENT_BETWEEN = 5;

    public static boolean verifyMode;

    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode("")
    };

    // stored strings are XOR-masked with a repeating five-value key
    private static String decode(String masked) {

        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public int getKind() {

        return kind;
    }

    public int getGroup() {

        return group;
    }

    public double getWeight() {

        return weight;
    }

    public Point2() {

        this(0.0, 0.0);
    }

    public Point2(double x, double y, double z, double weight, int group, int kind) {

        this.x = x;
        this.y = y;
        this.z = z;
        this.weight = weight;
        this.kind = kind;
        this.group = group;
    }

    public Point2(double x, double y, double z, int kind) {

        this.x = x;
        this.y = y;
        this.z = z;
        this.kind = kind;
    }

    public Point2(double x, double y, double z) {

        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point2(double x, double y) {

        this(x, y, 0.0);
    }

    public Point2(Point2 coord) {

        x = coord.x;
        y = coord.y;
        z = coord.z;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    double distanceSquared(Point2 o) {

        return (o.x - x) * (o.x - x) + (o.y - y) * (o.y - y);
    }

    double distanceSquared(double px, double py) {

        return (px - x) * (px - x) + (py - y) * (py - y);
    }

    boolean isLess(Point2 o) {

        // Only compares x and y values.
        return  (x < o.x)
               ||
                ((x == o.x) && (y < o.y))
               ;
    }

    boolean isGreater(Point2 o) {

        // only compares x and y values
        return  (x > o.x)
                ||
                ((x == o.x) && (y > o.y))
                ;
    }

    /**
     * Returns whether this point has the same values for the X and Y ordinates.
     * The Z ordinate is ignored.
     *
     * @param other a <code>Point2</code> with which to do the 2D comparison.
     * @return true if other is a <code>Point2</code> with the same values for the X and Y ordinates.
     */
    public boolean isSamePoint(Point2 other) {

        return 
                ((x == other.x) && (y == other.y))
                ;
    }

    @Override
    public String toString() {

        return TEXT[0] + x + "" + y + "" + z + "";
    }

    public double distanceTo(final Point2 next) {

        return Math.sqrt(
                Math.pow(next.getX() - x, 2)
                +
                Math.pow(next.getY() - y, 2)
        );

    }

    public double distanceTo3D(final Point2 next) {

        return Math.sqrt(
                Math.pow(next.getX() - x, 2)
                +
                Math.pow(next.getY() - y, 2)
                +
                Math.pow(next.getZ() - z, 2)
        );

    }

    public String formatXyz() {
        return "" + x + " " + y + " " + z;
    }

    String formatXy() {
        return "" + x + " " + y;
    }

    /**
     * Returns the position of this point relative to the line through p0 and p1:
     * ORIENT_LEFT if the cross product is negative, ORIENT_RIGHT if it is positive;
     * for a collinear point ORIENT_BEYOND_START if it lies before p0,
     * ORIENT_BEYOND_END if it lies past p1, ORIENT_NONE if it lies on the segment,
     * and ORIENT_BETWEEN if p0 and p1 coincide.
     */
    public int sideOfLine(Point2 p0, Point2 p1) {

        // has no tolerance
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double res = dy * (x - p0.x) - dx * (y - p0.y);

        if (res < 0.0) {
            return Point2.ORIENT_LEFT;
        }
        if (res > 0.0) {
            return Point2.ORIENT_RIGHT;
        }

        // collinear: locate the point along the segment direction
        if (dx > 0.0) {
            if (x < p0.x) {
                return Point2.ORIENT_BEYOND_START;
            } else if (p1.x < x) {
                return Point2.ORIENT_BEYOND_END;
            } else {
                return Point2.ORIENT_NONE;
            }
        }
        if (dx < 0.0) {
            if (x > p0.x) {
                return Point2.ORIENT_BEYOND_START;
            } else if (p1.x > x) {
                return Point2.ORIENT_BEYOND_END;
            } else {
                return Point2.ORIENT_NONE;
            }
        }
        if (dy > 0.0) {
            if (y < p0.y) {
                return Point2.ORIENT_BEYOND_START;
            } else if (p1.y < y) {
                return Point2.ORIENT_BEYOND_END;
            } else {
                return Point2.ORIENT_NONE;
            }
        }
        if (dy < 0.0) {
            if (y > p0.y) {
                return Point2.ORIENT_BEYOND_START;
            } else if (p1.y > y) {
                return Point2.ORIENT_BEYOND_END;
            } else {
                return Point2.ORIENT_NONE;
            }
        }
        // p0 and p1 coincide
        System.out.println(TEXT[2]);
        return Point2.ORIENT_BETWEEN;
    }

    boolean isCollinearWith(
            Point2 p0, Point2 p1) {

        double res = (p1.x - p0.x) * (y - p0.y) - (p1.y - p0.y) * (x - p0.x);
        return (res == 0.0);
    }

    /**
     * Computes the circumcentre of the triangle formed by this point, b and c.
     * The circumcentre is the centre of the circle which passes through
     * the 3 vertices of the triangle. It is also the intersection of the
     * perpendicular bisectors of the triangle edges.
     *
     * @return the circumcentre of the triangle
     */
    Point2 circumcenter(Point2 b, Point2 c) {

        double bx = b.x;
        double by = b.y;
        double cx = c.x;
        double cy = c.y;
        double breve = ((bx - cx) * (bx + cx) + (by - cy) * (by + cy)) / 2.0;
        double ceve = ((cx - x) * (cx + x) + (cy - y) * (cy + y)) / 2.0;
        double det = ((bx - cx) * (cy - y) - (cx - x) * (by - cy));
        if (det == 0.0) {
            System.out.println(TEXT[1]);
        }
        Point2 circc = new Point2((breve * (cy - y) - ceve * (by - cy)) / det,
                (ceve * (bx - cx) - breve * (cx - x)) / det);

        if (verifyMode) {
            AppController.verifyCount++;
        }

        return circc;
    }

    /**
     * Returns a java.util.Comparator for the given axis index.
     *
     * @param idx the axis index
     * @return the comparator
     */
    public static Comparator<Point2> comparatorByIndex(int idx) {
        return new AxisComparator(idx);
    }

    public static Comparator<Point2> comparator() {
        return new AxisComparator(0);
    }
}
