/*
 * Builds a synthetic record whose traces carry one event on a hyperbola and runs
 * SemblanceComputeTask on it. It checks that both the semblance scan and the picked profile
 * velocity land on that event's velocity.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StepsSemblanceTest {

    /** J141: traces with an event on the hyperbola of 2000 m/s at 100 ms give the highest semblance at 2000 m/s. */
    @Test
    void semblancePeaksAtTheEventVelocity() throws Exception {
        Record field = new Record();
        for (int x = 0; x <= 600; x += 200) {
            // Travel time in ms for an offset x in m, at 2000 m/s and a zero-offset time of 100
            // ms: sqrt(100² + (x / 2)²). For example, x = 600 gives sqrt(10000 + 90000) ≈ 316 ms.
            double te = Math.sqrt(100 * 100 + (x / 2.0) * (x / 2.0));
            float[] trace = new float[128];
            for (int i = 0; i < trace.length; i++) {
                // A Gaussian pulse centred at te. Sample i sits at 4 i ms to match the spacing of
                // 4, and the pulse is 8 ms wide.
                trace[i] = (float) Math.exp(-Math.pow((4 * i - te) / 8, 2));
            }
            RecordEntry entry = field.newColumn();
            entry.getValues().set(0, x);
            entry.getSamples().setData(trace, trace.length);
            entry.getSamples().setSpacing(4);
        }
        SemblanceComputeTask step = new SemblanceComputeTask();
        step.velocityField = new Session();
        step.velocityField.process(field);
        step.gather.records.add(new Record());
        step.gather.getProfile().times = new double[] { 100 };
        step.times = new double[] { 100 };
        step.semblanceEnabled = true;
        StepsExportTest.run(step);
        int best = 0;
        for (int k = 0; k < step.gather.velocityAxis.length; k++) {
            // Strict > keeps the first of several equal maxima.
            if (step.gather.semblance[0][k] > step.gather.semblance[0][best]) {
                best = k;
            }
        }
        assertEquals(2000f, step.gather.velocityAxis[best]);
        assertEquals(2000f, step.gather.getProfile().velocities[0]);
    }
}
