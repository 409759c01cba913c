/** Point element of item groups and plot state. */
public class Point {
}
