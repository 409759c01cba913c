/** A set of rows handed to a row writer. */
public class RowSet {
}
