/** Owner of the Record3 entries. */
public class RecordOwner {
}
