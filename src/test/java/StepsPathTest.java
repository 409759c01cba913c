/*
 * Runs three correction solvers, PathOptimizer, RouteSolver and ParticleSwarm, on the same picks
 * built by picks. It checks that the corrections each solver files for key 0 explain the pick
 * values. Each solver is given the value column's name and run through the shared step runner, and
 * the checks read the solver's own result structures.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StepsPathTest {

    /**
     * Sources and receivers 5 and 0, and three picks of 40, 50 and 60 in column "t" between source 0 and receiver 0,
     * which sit in row 1. (Every position, flag and id column shares one hidden name: station 0 sits at 0, unflagged.)
     */
    static void picks() throws Exception {
        Project.getInstance().clearData();
        AppContext2 context = AppContext2.getInstance();
        // Keys 5 and 0 put station 0 in row 1, so a lookup by row 0 would find station 5 instead.
        StepsTableTest.table(context.getSourceTable(), "", 5, 0);
        StepsTableTest.table(context.getTargetTable(), "", 5, 0);
        // Three trace rows, all keyed 0, so every pick runs between the same source and the same
        // receiver.
        DataTable picks = StepsTableTest.table(context.getDataTable(), "", 0, 0, 0);
        int t = picks.addColumn("t", ColumnType.Float);
        for (int r = 0; r < 3; r++) {
            // Row r gets 40 + 10 r, which gives 40, 50 and 60.
            picks.setValue(r, t, 40.0 + 10 * r);
        }
    }

    /**
     * J143: picks of 40, 50 and 60 between one source and one receiver: the source and receiver corrections found
     * are filed under the stations' key, 0 (not their row), and add up to the mean pick, 50.
     */
    @Test
    void pathOptimizerCorrectionsExplainThePicks() throws Exception {
        picks();
        PathOptimizer step = new PathOptimizer();
        step.valueColumnName = "t";
        StepsExportTest.run(step);
        Sample source = step.display.primaryChannel.get(0);
        Sample receiver = step.display.secondaryChannel.get(0);
        assertEquals(3, source.count);
        // With one source and one receiver only the sum of the two corrections is fixed, and it
        // must match the mean pick, (40 + 50 + 60) / 3 = 50, within 0.1.
        assertEquals(50.0, source.value + receiver.value, 0.1);
    }

    /** J144: the same picks through RouteSolver: the source and receiver corrections add up to 50. */
    @Test
    void routeSolverCorrectionsExplainThePicks() throws Exception {
        picks();
        RouteSolver step = new RouteSolver();
        step.valueColumnName = "t";
        StepsExportTest.run(step);
        KeySums source = step.model.sourceCorrections.get(0);
        KeySums receiver = step.model.receiverCorrections.get(0);
        assertEquals(3, source.count);
        assertEquals(50.0, source.correction + receiver.correction, 0.1);
    }

    /** J145: the same picks through ParticleSwarm: the provider correction is filed under 0; the two add up to 50. */
    @Test
    void particleSwarmCorrectionsExplainThePicks() throws Exception {
        picks();
        ParticleSwarm step = new ParticleSwarm();
        step.fieldName = "t";
        StepsExportTest.run(step);
        KeySums provider = step.model.providerRecords.items().get(0);
        KeySums patient = step.model.patientRecords.items().get(0);
        assertEquals(0, provider.key);
        assertEquals(3, provider.count);
        // The tolerance here, 0.5, is wider than the 0.1 used for the other two solvers.
        assertEquals(50.0, provider.valueSum + patient.valueSum, 0.5);
    }
}
