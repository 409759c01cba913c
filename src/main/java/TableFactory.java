/** Loads tables from the project dataset for the solvers. */
public class TableFactory {
    private final Dataset dataset;

    public TableFactory(Dataset dataset) {
        this.dataset = dataset;
    }

    /**
     * Passes the name, query and row limit to the dataset unchanged. A failed load propagates to
     * the caller.
     */
    public DataTable createTable(String name, String sql, int maxRows) throws Exception {
        return dataset.loadTable(name, sql, maxRows);
    }
}
