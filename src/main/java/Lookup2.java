/** The lookup of a project table, as the views hold it. */
public class Lookup2 extends Lookup {
}
