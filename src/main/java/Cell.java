/** One item of a bucket. */
public class Cell {
}
