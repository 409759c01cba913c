/*
 * Drives ScriptDialog on the event thread to add a RecordVerifyTask to the task queue and run it.
 * It then checks the queue's size, the step's owner and the step's effect on the data table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StepsListTest {

    /** Steps that no menu names are added to the program's step list (the task queue) and run from ScriptDialog. */
    @Test
    void scriptDialogAddsAndRunsAStep() throws Exception {
        Project.getInstance().clearData();
        DataTable traces = StepsTableTest.table(AppContext2.getInstance().getDataTable(), "", 4);
        // Emptied first so that the size check below counts only the step this dialog adds.
        AppContext2.getInstance().getTaskQueue().clear();
        ScriptDialog[] dialog = new ScriptDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ScriptDialog();
            dialog[0].types.setSelectedItem("RecordVerifyTask");
            dialog[0].addButton.doClick();
            dialog[0].list.setSelectedIndex(0);
            dialog[0].runButton.doClick();
        });
        StepOwner queue = AppContext2.getInstance().getTaskQueue();
        assertEquals(1, queue.size());
        ProcessingStep step = queue.steps.get(0);
        assertSame(queue, step.ownerRef.get());
        // The same wait as StepsExportTest.run: up to 1200 polls of 25 ms each.
        for (int i = 0; i < 1200 && !step.done; i++) {
            Thread.sleep(25);
        }
        // The table's only value, 4, has become 0 once the verify step has run.
        assertEquals(0, traces.getInt(0, 0));
        SwingUtilities.invokeAndWait(dialog[0]::dispose);
        queue.clear();
    }
}
