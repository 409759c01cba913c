/*
 * Keeps an ordered list of steps guarded by this object's lock. add links each step back to this
 * owner through a weak reference, so steps don't keep the owner alive. run hands a copy of the
 * list to the progress window, so later adds or clears don't change a run already in progress.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Holds a list of processing steps and runs them in order. */
public class StepOwner {

    protected List<ProcessingStep> steps = new ArrayList<ProcessingStep>();

    /** Adds a step; the step then knows this as its owner, and the program's problem as its handle. */
    public synchronized void add(ProcessingStep step) {
        step.ownerRef = new WeakReference<StepOwner>(this);
        step.handle = Problem.layout;
        steps.add(step);
    }

    public synchronized void clear() {
        steps.clear();
    }

    public synchronized int size() {
        return steps.size();
    }

    /** Runs the steps in order on a worker thread with a progress window; returns that thread. */
    public synchronized Thread run() {
        return ProgressWindow.run(new ArrayList<ProcessingStep>(steps));
    }
}
