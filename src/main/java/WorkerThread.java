//////////////////////////////////////////////////////////////////////////////
/**
 * Thread that runs a single task.
 *
 */
public class WorkerThread extends Thread {

    /**
     * The task.
     *
     */
    protected Task task = null;

    /**
     * The manager that owns this thread.
     *
     */
    final TaskManager owner;

    /**
     * Create a thread object for the specified task.
     *
     * @param manager Manager that owns this thread.
     * @param loc Task to run.
     *
     */
   public  WorkerThread(TaskManager manager, Task loc) {
        super();
        owner = manager;
        task = loc;
    }

    /**
     * Start running the task.
     *
     */
    @Override
    public void run() {
        try {
            // run
            task.execute();

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }
    }
}
