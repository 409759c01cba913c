/*
 * Checks LayoutOptimizer's computeLayout and refresh. computeLayout works on a curve set up
 * through CurveFactory.prepare, and refresh reads the shared AppContext2 settings. Both tests put
 * that shared state back in finally so later tests see the defaults.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.AffineTransform;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StepsResultTest {

    /**
     * Set once before any test, so everything written under data.dir goes to a folder that JUnit
     * manages.
     */
    @BeforeAll
    static void dir(@TempDir Path d) {
        System.setProperty("data.dir", d.toString());
    }

    static NodeSet nodes() {
        DataTable table = new BasicDataTable();
        table.addColumn("key", ColumnType.Int);
        table.addColumn("x", ColumnType.Double);
        table.addColumn("y", ColumnType.Double);
        for (int r = 0; r < 2; r++) {
            // Only column 1, x, is set, to 0 and 1. The key and y columns keep whatever a new row
            // holds.
            table.setDouble(table.addRow(), 1, r);
        }
        return new NodeSet(table, table.getLookup(), 1);
    }

    /** J147: coincident nodes of both sets get their mean; a lone node keeps its value. */
    @Test
    void computeLayoutSmoothsBothNodeSets() throws Exception {
        Graph area = new Graph();
        area.xs = new double[] { 0, 2 };
        area.ys = new double[] { 0, 0 };
        // A two-point graph from (0, 0) to (2, 0). prepare(null) in finally clears it again.
        CurveFactory.prepare(area);
        try {
            double[] fv = { 4, 8 };
            double[] sv = { 6 };
            // The first set has 4 at (0, 0) and 8 at (2, 0), and the second has 6 at (0, 0). The
            // coincident pair gets (4 + 6) / 2 = 5 in both arrays, which are changed in place,
            // while the lone node keeps 8.
            new LayoutOptimizer().computeLayout(10, new double[] { 0, 2 }, new double[] { 0, 0 }, fv,
                    new double[] { 0 }, new double[] { 0 }, sv);
            assertArrayEquals(new double[] { 5, 8 }, fv, 1e-6);
            assertArrayEquals(new double[] { 5 }, sv, 1e-6);
        } finally {
            CurveFactory.prepare(null);
        }
    }

    /** J149: enable flags come from the settings, node curves are added, and the transform moves the nodes. */
    @Test
    void refreshCopiesFlagsAddsCurvesAndTransforms() throws Exception {
        Settings settings = AppContext2.getSettings();
        settings.secondaryEnabled = false;
        // A shift of 10 in x turns the node xs 0 and 1 into 10 and 11.
        settings.transform = AffineTransform.getTranslateInstance(10, 0);
        try {
            LayoutOptimizer layout = new LayoutOptimizer();
            layout.groupCount = 1;
            layout.primary = nodes();
            layout.secondary = nodes();
            layout.refresh(true);
            assertTrue(layout.primary.primaryEnabled && layout.secondary.primaryEnabled);
            assertFalse(layout.primary.secondaryEnabled || layout.secondary.secondaryEnabled);
            assertArrayEquals(new double[] { 10, 11 }, layout.primary.xs);
            assertArrayEquals(new double[] { 10, 11 }, layout.secondary.xs);
            // The curve kept under the offset column's name has four points, and the first value
            // of the fourth point is 1.0.
            List<double[]> curve = CurveFactory.curves.get(ColumnNames.forIndex(1));
            assertEquals(4, curve.size());
            assertEquals(1.0, curve.get(3)[0]);
        } finally {
            settings.secondaryEnabled = true;
            settings.transform = new AffineTransform();
        }
    }
}
