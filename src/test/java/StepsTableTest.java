/*
 * Checks RecordVerifyTask and RecordCounter on tables built by table, a helper the other step
 * tests also use to fill project tables. Every test clears the project data first, and the
 * AfterEach hook resets the project so columns never carry over into the next test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StepsTableTest {

    @AfterEach
    void forgetTables() {
        Project.getInstance().reset();
    }

    /**
     * Adds one Int column and appends one row per value, even to a table that already has rows. It
     * returns the same table so callers can keep using it.
     */
    static DataTable table(DataTable table, String column, int... values) {
        int c = table.addColumn(column, ColumnType.Int);
        for (int v : values) {
            table.setInt(table.addRow(), c, v);
        }
        return table;
    }

    /** J136: the verify step sets its column to 0 in every row of the current table. */
    @Test
    void recordVerifyTaskClearsTheColumn() throws Exception {
        Project.getInstance().clearData();
        DataTable traces = table(AppContext2.getInstance().getDataTable(), "", 5, 7, 0);
        StepsExportTest.run(new RecordVerifyTask());
        for (int r = 0; r < 3; r++) {
            assertEquals(0, traces.getInt(r, 0));
        }
    }

    /**
     * J135: rows are counted per id into the source and target tables. The id and score columns share one hidden
     * name, so an id is its own score, and the count column overwrites the match column.
     */
    @Test
    void recordCounterCountsRowsPerId() throws Exception {
        Project.getInstance().clearData();
        AppContext2 context = AppContext2.getInstance();
        // Trace ids 2, 2 and 0.
        table(context.getDataTable(), "", 2, 2, 0);
        DataTable sources = context.getSourceTable();
        // Source ids 2, 0 and 9, in a column named after the table itself.
        table(sources, sources.getName(), 2, 0, 9);
        RecordCounter step = new RecordCounter();
        StepsExportTest.run(step);
        assertFalse(step.failed);
        int counts = sources.columnIndex("");
        // Id 2 appears twice among the traces, id 0 once and id 9 never, which gives 2, 1 and 0
        // for rows 0, 1 and 2.
        assertEquals(2, sources.getInt(0, counts));
        assertEquals(1, sources.getInt(1, counts));
        assertEquals(0, sources.getInt(2, counts));
    }

    /** J136 with a missing column: RecordCounter refuses instead of reading column -9999. */
    @Test
    void recordCounterWithoutIdColumnFails() throws Exception {
        Project.getInstance().clearData();
        // The only column is named "x", so the id column the step looks for is absent.
        table(AppContext2.getInstance().getDataTable(), "x", 1);
        RecordCounter step = new RecordCounter();
        StepsExportTest.run(step);
        // Without an id column the step never adds any column to the source table.
        assertEquals(0, AppContext2.getInstance().getSourceTable().getColumnCount());
    }
}
