/** A group of indexed rows. */
public class DataGroup {
}
