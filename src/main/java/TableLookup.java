/** The lookup of a project table, as the views hold it. */
public class TableLookup extends Lookup {
}
