import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ServicesStepTest {

    static class CountingStep extends ProcessingStep {
        final boolean result;
        volatile ViewCallbacks seen;

        CountingStep(boolean result) {
            this.result = result;
        }

        @Override
        public boolean compute(ViewCallbacks callbacks) {
            seen = callbacks;
            callbacks.setStatus("half way");
            callbacks.setProgress(50.0);
            return result;
        }
    }

    static void waitDone(ProcessingStep step) throws Exception {
        for (int i = 0; i < 200 && !step.done; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** A step run through execute reports to the progress window and finishes. */
    @Test
    void executeRunsTheStepWithAProgressWindow() throws Exception {
        CountingStep step = new CountingStep(true);
        AppContext2.getInstance().execute(step);
        waitDone(step);
        assertTrue(step.done);
        ProgressWindow window = (ProgressWindow) step.seen;
        assertEquals(50, window.bar.getValue());
        assertEquals("half way", window.hint.getText());
        assertFalse(window.isDisplayable());
    }

    /** The task queue runs its steps in order and stops at a step that fails. */
    @Test
    void queueStopsAtAFailedStep() throws Exception {
        CountingStep first = new CountingStep(true);
        CountingStep failing = new CountingStep(false);
        CountingStep last = new CountingStep(true);
        AppContext2 context = AppContext2.getInstance();
        context.getTaskQueue().clear();
        context.getTaskQueue().addItem(first);
        context.getTaskQueue().addItem(failing);
        context.getRegistry().add(last);
        context.runTasks();
        waitDone(failing);
        Thread.sleep(200);
        assertTrue(first.done);
        assertTrue(failing.done);
        assertFalse(last.done);
    }

    /** Cancel in the progress window marks the running step cancelled; the queue ends there. */
    @Test
    void cancelStopsTheRunningStep() throws Exception {
        ProcessingStep waiting = new ProcessingStep() {
            @Override
            public boolean compute(ViewCallbacks callbacks) {
                ProgressWindow window = (ProgressWindow) callbacks;
                SwingUtilities.invokeLater(window.cancelButton::doClick);
                for (int i = 0; i < 100 && !cancelled; i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
                return true;
            }
        };
        CountingStep next = new CountingStep(true);
        StepOwner owner = new StepOwner();
        owner.add(waiting);
        owner.add(next);
        owner.run().join(10000);
        assertTrue(waiting.cancelled);
        assertFalse(next.done);
    }
}
