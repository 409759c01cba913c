/**
 * Contract for linking a source job record to a destination under a key.
 */
public interface Connector {

	void connect(String key, JobRecord source, JobRecord dest);

}
