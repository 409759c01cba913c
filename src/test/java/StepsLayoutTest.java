/*
 * Checks LayoutOptimizer.shiftNodes on two node sets built by nodes, which differ only in their
 * offset column.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StepsLayoutTest {

    static NodeSet nodes(double offset) {
        DataTable table = new BasicDataTable();
        int x = table.addColumn("x", ColumnType.Double);
        table.addColumn("y", ColumnType.Double);
        // The offset sits in the column named ColumnNames.forIndex(1), and both rows get the same
        // value.
        int c = table.addColumn(ColumnNames.forIndex(1), ColumnType.Double);
        for (int r = 0; r < 2; r++) {
            int row = table.addRow();
            table.setDouble(row, x, r);
            table.setDouble(row, c, offset);
        }
        return new NodeSet(table, table.getLookup(), 1);
    }

    /** J148: both node sets move by half their offset difference towards each other. */
    @Test
    void shiftNodesMeetsHalfWay() {
        LayoutOptimizer layout = new LayoutOptimizer();
        layout.groupCount = 1;
        layout.primary = nodes(10);
        layout.secondary = nodes(4);
        // Offsets 10 and 4 differ by 6, so each set moves 3 towards the other and both end at 7.
        layout.shiftNodes(true);
        assertEquals(7.0, layout.primary.offset(1));
        assertEquals(7.0, layout.secondary.offset(1));
    }
}
