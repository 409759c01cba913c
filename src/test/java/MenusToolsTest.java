/*
 * Checks the tools menus' computations on small hand-built tables: calibration, result update, the
 * queued setup step and trace export. table() resets the project and writes three rows of known
 * values, so each expected number can be traced by hand. Tests that open a dialog register an
 * answer for it before they click. The data directory points at a temporary folder before the
 * menus are built.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tools menus' computations: setup, calibration, result update, trace export. */
class MenusToolsTest {
    static ToolsMenu tools;
    static ToolMenu tool;

    @BeforeAll
    static void setUp(@TempDir Path dir) throws Exception {
        System.setProperty("data.dir", dir.toString());
        SwingUtilities.invokeAndWait(() -> {
            tools = new ToolsMenu(new JMenuBar());
            tool = new ToolMenu(new JMenuBar());
        });
    }

    /**
     * Rows A and B with values v0..v2, x1 = x2, sigma1 = 1000, sigma2 = 1750; row C excluded (its flag column, which
     * also holds latitude and longitude, is 1).
     */
    static DataTable table() {
        AppContext2.getProject().reset();
        DataTable t = AppContext2.getInstance().getFirstTable();
        double[][] rows = {{10, 7, 3, 4, 0}, {20, 14, 6, 8, 0}, {5, 2, 1, 1, 1}};
        // Grows the table to at least three rows and keeps any rows it already has.
        while (t.getRowCount() < 3) {
            t.addRow();
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // addColumn is called again for every row, so the rows share one column only if it
                // returns the index of a column already added under that name.
                t.setDouble(r, t.addColumn(ColumnNames.valueColumn(c), ColumnType.Double), rows[r][c]);
                t.setDouble(r, t.addColumn(ColumnNames.xColumn(c), ColumnType.Double), rows[r][3]);
            }
            t.setDouble(r, t.addColumn(ColumnNames.sigmaColumn(1), ColumnType.Double), 1000);
            t.setDouble(r, t.addColumn(ColumnNames.sigmaColumn(2), ColumnType.Double), 1750);
            // The fifth value of each row is the flag, and only row C gets 1.
            t.setDouble(r, t.addColumn("", ColumnType.Double), rows[r][4]);
        }
        return t;
    }

    @Test
    void calibrationGivesLayeredRatiosAndTheMeanToExcludedRows() throws Exception {
        DataTable t = table();
        // Any JDialog the click opens is disposed, so the computation carries on unanswered.
        MenuBarTest.answer(JDialog.class, Window::dispose);
        MenuBarTest.click(tools.calibrateItem);
        // A: r0 = 3*4/5, r1 = 4*4/5 (sigma 1.75 - 1); B: r0 = 6*8/10, r1 = 8*8/10; C: weights equal, the mean
        double[][] expected = {{2.4, 3.2}, {4.8, 6.4}, {3.6, 4.8}};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 2; c++) {
                assertEquals(expected[r][c], t.getDouble(r, t.findColumn(ColumnNames.resultColumn(c))), 1e-9);
            }
        }
    }

    @Test
    void resultUpdateTakesTheLayersOffTheReference() throws Exception {
        DataTable t = table();
        // The calibration results are written in directly, so this test does not depend on the
        // calibration test running first.
        double[][] results = {{2.4, 3.2}, {4.8, 6.4}, {3.6, 4.8}};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 2; c++) {
                t.setDouble(r, t.addColumn(ColumnNames.resultColumn(c), ColumnType.Double), results[r][c]);
            }
        }
        MenuBarTest.answer(ParamSet.class, w -> {
            ParamSet p = (ParamSet) w;
            p.columnField.setText("corr");
            p.divisorField.setText("2");
            p.referenceField.setText("100");
            p.okButton.doClick();
        });
        MenuBarTest.click(tools.computeItem);
        // 1000 (100 - v2) / 2 - 1000 (v0 - v1) / r0 - 1000 (v1 - v2) / r1
        double[] expected = {48500 - 2500, 47000 - 2500, 49500 - 3000 / 3.6 - 1000 / 4.8};
        for (int r = 0; r < 3; r++) {
            assertEquals(expected[r], t.getDouble(r, t.findColumn("corr")), 1e-6);
        }
    }

    /** J126: the entry check queued on the registry runs on the project's problem and finds the late entry. */
    @Test
    void setupQueuesOneFlags3Step() throws Exception {
        try {
            SimFixture.build();
            MenuBarTest.answer(JDialog.class, Window::dispose);
            MenuBarTest.click(tools.setupItem);
            SimSimulationMenuTest.waitForQueue();
            StepQueue registry = AppContext2.getInstance().getRegistry();
            assertEquals(1, registry.size());
            // The same step object is checked after the second setup; its flagged count changes,
            // which shows the setup reruns the queued step.
            Flags3 step = (Flags3) registry.steps.get(0);
            assertTrue(step.countEnabled && step.radiusControl && !step.failed && Problem.lattice != null);
            // with velocities the check runs again and flags the late entry
            SimFixture.calibrate();
            AppContext2.getInstance().runSetup();
            SimSimulationMenuTest.waitForQueue();
            assertEquals(1, step.flagged);
        } finally {
            // Resets even when an assertion fails, so later tests start from an empty project.
            AppContext2.getProject().reset();
        }
    }

    /** J122: each row's trace holds its key and its numbered value columns as samples, 1 ms apart. */
    @Test
    void traceExportWritesTheFirstRowsAsTraces() throws Exception {
        DataTable t = AppContext2.getInstance().getDataTable();
        int key = t.addColumn("", ColumnType.Int);
        int v0 = t.addColumn(ColumnNames.valueName(0), ColumnType.Float);
        int v1 = t.addColumn(ColumnNames.valueName(1), ColumnType.Float);
        for (int r = 0; r < 3; r++) {
            int row = t.addRow();
            t.setInt(row, key, 7 + r);
            t.setDouble(row, v0, r + 0.5);
            t.setDouble(row, v1, -r);
        }
        MenuBarTest.click(tool.refreshItem);
        File file = new File(SessionInfo.getPath());
        // A 3600-byte file header, then for each row a 240-byte trace header and two 4-byte float
        // samples, one per value column.
        assertEquals(3600 + 3 * (240 + 8), file.length());
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // DataInputStream reads big-endian: the shorts at offsets 3212 and 3216 hold 3, the
            // row count, and 1000; the skips then bring the reader to offset 3600, the first
            // trace.
            in.skipBytes(3212);
            assertEquals(3, in.readShort());
            in.skipBytes(2);
            assertEquals(1000, in.readShort());
            in.skipBytes(3600 - 3218);
            for (int r = 0; r < 3; r++) {
                // Within each trace header the key takes bytes 0..3, the two -9999 ints take
                // 72..79, and the samples begin at byte 240 (4 + 68 + 8 + 160).
                assertEquals(7 + r, in.readInt());
                in.skipBytes(68);
                assertEquals(-9999, in.readInt());
                assertEquals(-9999, in.readInt());
                in.skipBytes(240 - 80);
                assertEquals(r + 0.5f, in.readFloat());
                assertEquals(-r, in.readFloat());
            }
        }
    }
}
