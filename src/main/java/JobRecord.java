/*
 * Each record takes its id from a shared counter, so the first record made gets 1. save writes a
 * binary stream through DataOutputStream: the int id, the name and state name as UTF, then the int
 * number of settings followed by each key and value as UTF.
 */
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * A job known to the {@link JobService}: its id, name, task, settings and state.
 */
public class JobRecord {

	public static int abortCode;
	public static int enabled;
	public static int sortMode;

	private static int lastId;

	protected final int jobId;
	public String name = "";
	public Task source;
	public TaskSettings settings = new TaskSettings();
	/**
	 * volatile because JobService's task thread writes the state while other threads read it.
	 */
	public volatile JobState state = JobState.Working;

	public JobRecord() {
		synchronized (JobRecord.class) {
			// The class lock makes two records built at the same time get distinct ids.
			jobId = ++lastId;
		}
	}

	/** Writes the record: id, name, state, then the settings as key/value pairs. */
	public static void save(String path, JobRecord job) throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
			out.writeInt(job.jobId);
			out.writeUTF(job.name);
			// The state is written by its enum name, such as "Running".
			out.writeUTF(job.state.name());
			// The count comes first so that a reader knows how many key and value pairs follow.
			// writeUTF throws UTFDataFormatException for any string over 65535 encoded bytes.
			out.writeInt(job.settings.values.size());
			for (Map.Entry<String, String> e : job.settings.values.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeUTF(e.getValue());
			}
		}
	}

	public int getJobId() {
		return jobId;
	}

	public String getName() {
		return name;
	}

	public TaskSettings getSettings() {
		return settings;
	}

	public Task getSource() {
		return source;
	}

	public JobState getState() {
		return state;
	}
}
