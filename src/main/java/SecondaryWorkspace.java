/** The work area of a data base's secondary (receiver) table, shown as a result tab. */
public class SecondaryWorkspace extends Workspace {

    public SecondaryWorkspace(String base) {
        // This is the base workspace, bound to the secondary column set.
        super(base, ColumnNames.SECONDARY);
    }
}
