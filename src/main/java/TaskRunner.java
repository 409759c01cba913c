/** Runs the queued steps again. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void run() {
        AppContext2 app = AppContext2.getInstance();
        // The queue is run only when it holds at least one task, so an empty queue changes
        // nothing.
        if (app.getTaskQueue().size() >= 1) {
            app.runTasks();
        }
    }
}
