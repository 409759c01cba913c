/** The program's queue of processing steps to run in order. */
public class StepQueue extends StepOwner {

    /**
     * Same as add: sets the step's owner and handle, then queues it.
     */
    public void addItem(ProcessingStep step) {
        add(step);
    }
}
