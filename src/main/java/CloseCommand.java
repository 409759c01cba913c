/** Closes the project's tables: the trace table is stored and the loaded tables are let go. */
public class CloseCommand extends ProcessingStep {

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        try {
            // The trace table is committed before the reset, so its pending changes are stored
            // before the project lets its tables go.
            AppContext2.getProject().getTable().commitChanges();
            AppContext2.getProject().reset();
            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            // On failure the message is kept for the caller and false reports that the step
            // failed.
            errorMessage = e.getMessage();
            return false;
        }
    }
}
