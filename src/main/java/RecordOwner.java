/** Owner of the NamedRange entries. */
public class RecordOwner {
}
