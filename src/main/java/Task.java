/**
 * A unit of work that a {@link WorkerThread} or {@link TaskThread} runs.
 */
public abstract class Task {

	/**
	 * Each task has its own settings object, the one getConfig returns.
	 */
	protected TaskSettings settings = new TaskSettings();

	/** Set to ask a running task to stop. */
	protected volatile boolean stopped;

	public abstract void execute() throws Exception;

	public void cleanup() {
	}

	public TaskSettings getConfig() {
		return settings;
	}

	/**
	 * Defaults to the runtime class's simple name, so each subclass gets its own title.
	 */
	public String getTitle() {
		return getClass().getSimpleName();
	}
}
