/**
 * Checks that a job can run: it has a task and settings and the service knows it.
 */
public class JobChecker implements Runnable {

	protected final Task source;
	protected final TaskSettings settings;
	protected final int jobId;
	/**
	 * valid stays false until run has been called.
	 */
	protected boolean valid;

	public JobChecker(Task source, TaskSettings settings, int jobId) {
		this.source = source;
		this.settings = settings;
		this.jobId = jobId;
	}

	@Override
	public void run() {
		JobRecord job = JobService.getInstance().jobs.get(jobId);
		// The job's task must be the very same Task object as source, compared by reference, not
		// an equal one.
		valid = source != null && settings != null && job != null && job.source == source;
	}

	public boolean isValid() {
		return valid;
	}
}
