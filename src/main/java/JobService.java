/*
 * getInstance creates the single service lazily under the class lock. jobs maps ids to records.
 * process starts a job's task on a new TaskThread and moves the job from Working to Running, then
 * to Finished when the task returns.
 */
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Keeps the jobs and runs them, each on a {@link TaskThread} of its own.
 */
public class JobService implements TaskOwner {

	private static JobService instance;

	protected final HashMap<Integer, JobRecord> jobs = new HashMap<Integer, JobRecord>();

	public static synchronized JobService getInstance() {
		if (instance == null)
			instance = new JobService();
		return instance;
	}

	/** Creates a new empty temporary folder and returns its path. */
	public String generateTempName() throws Exception {
		// A null prefix lets the system choose the folder's name.
		return Files.createTempDirectory(null).toString();
	}

	/** Runs a working job's task once, with the job's settings: the job is running until its task has run, then finished. */
	public synchronized void process(int jobId) {
		JobRecord job = jobs.get(jobId);
		// Only a Working job is started, so a Running or Finished job is never run a second time.
		if (job == null || job.source == null || job.state != JobState.Working)
			return;
		// The task receives the job's settings before its thread starts.
		job.source.settings = job.settings;
		job.state = JobState.Running;
		new TaskThread(this, job.source) {
			@Override
			public void run() {
				super.run();
				// Finished is set only after super.run returns normally; if it throws, the job
				// stays Running.
				job.state = JobState.Finished;
			}
		}.start();
	}
}
