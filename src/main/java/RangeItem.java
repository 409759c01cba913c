/** Item inside a value range (ValueRange). */
public class RangeItem {
}
