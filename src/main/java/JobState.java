/**
 * State of a {@link JobRecord}.
 */
public enum JobState {
	/**
	 * JobService.process moves a job from Working to Running, then to Finished when its task
	 * returns.
	 */
	Working, Running, Finished
}
