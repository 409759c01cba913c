/*
 * Runs the simulation menu on the fixture's problem. It uses SimSimulationMenuTest's
 * dialog-answering thread and queue wait to check a re-import, training restricted to the ticked
 * circuits, and the lines the statistics and entry check print. Each test rebuilds the fixture and
 * makes a fresh menu. The printing test swaps System.out for a buffer and restores it in a finally
 * block.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import javax.swing.JMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The simulation menu on the program's problem: a new import, the ticked circuits, and the steps' logged results. */
class SimResultsTest {
    SimulationMenu menu;

    @BeforeEach
    void setUp() throws Exception {
        SimFixture.build();
        menu = new SimulationMenu(new JMenu());
    }

    /**
     * Clicks add and waits until the queued steps have run, so the problem is calibrated before
     * the test goes on.
     */
    void calibrate() throws Exception {
        menu.addItem.doClick();
        SimSimulationMenuTest.waitForQueue();
    }

    /** J137/J107: the problem is read again after a second import; the layout shows the stations of both sides. */
    @Test
    void secondImportIsRead() throws Exception {
        calibrate();
        // The new import holds just two entries, so the problem must drop the 101 it had.
        SimFixture.load(SimFixture.HEADER + "1,300,150,0,0,0,1,0,0\n1,400,200,0,1,2,1,100,0\n");
        calibrate();
        assertEquals(2, Problem.entries.rowCount());
        List<double[]> nodes = CurveFactory.curves.get(ColumnNames.forIndex(1));
        // 900 is the x of the last source and 950 the x of the last receiver, so both sides must
        // appear.
        assertTrue(nodes.stream().anyMatch(p -> p[0] == 900.0) && nodes.stream().anyMatch(p -> p[0] == 950.0));
    }

    /** J113: a circuit that is not ticked is not trained. */
    @Test
    void resetTrainsOnlyTheTickedCircuits() throws Exception {
        calibrate();
        double calibrated = SimFixture.meanError();
        Thread closer = SimSimulationMenuTest.answer(TaskOptionsDialog.class, dialog -> {
            // Unticking circuit 0 leaves the fixture's only circuit out of training, so the mean
            // error must stay exactly the same.
            dialog.circuits.get(0).setSelected(false);
            dialog.okButton.doClick();
        });
        menu.gradientTrainItem.doClick();
        closer.join();
        SimSimulationMenuTest.waitForQueue();
        assertEquals(calibrated, SimFixture.meanError());
    }

    /** J110, J111: the statistics (circuit, count, mean, RMS, outliers) and the entry check (flagged, accepted) are logged. */
    @Test
    void statisticsAndEntryCheckAreLogged() throws Exception {
        SimFixture.calibrate();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The autoflushing stream makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(log, true));
        try {
            Thread closer = SimSimulationMenuTest.answer(InputDialog.class, dialog -> dialog.okButton.doClick());
            menu.settingsItem.doClick();
            closer.join();
            SimSimulationMenuTest.waitForQueue();
            closer = SimSimulationMenuTest.answer(TaskOptionsDialog.class, dialog -> dialog.okButton.doClick());
            menu.exportItem.doClick();
            closer.join();
            SimSimulationMenuTest.waitForQueue();
        } finally {
            System.setOut(out);
        }
        List<String> lines = log.toString().lines().toList();
        // A statistics line has the form circuit 1, count 101, two decimal values, and 101.
        assertTrue(lines.stream().anyMatch(line -> line.matches("1 101 \\d+\\.\\d+ \\d+\\.\\d+ 101")), lines.toString());
        // 1 flagged entry and 100 accepted, out of 101.
        assertTrue(lines.contains("1 100"), lines.toString());
    }
}
