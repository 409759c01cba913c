/*
 * Holds a source's text lines and traces in two public lists that callers fill, plus a table of
 * trace header field names addressed by index. size counts only the lines, while getTraceCount
 * counts the traces.
 */
import java.util.ArrayList;

/**
 * A source of data: text lines (paged by PageIndex) and/or traces with their
 * header field names (written by SegyWriter).
 */
public class ConnectionInfo {

	public static boolean bypassChecks;

	public final ArrayList<String> lines = new ArrayList<String>();
	public final ArrayList<SeismicTrace> traces = new ArrayList<SeismicTrace>();
	protected final Fields properties = new Fields();

	public int size() {
		return lines.size();
	}

	public Fields getProperties() {
		return properties;
	}

	public SeismicTrace getTrace(int index) {
		return traces.get(index);
	}

	public int getTraceCount() {
		return traces.size();
	}

	/** Names (group, name) of the trace header fields, by field index. */
	public static class Fields {

		protected final ArrayList<String[]> keys = new ArrayList<String[]>();

		public int add(String group, String name) {
			keys.add(new String[] { group, name });
			// Returns the new field's index, which stays valid because keys are only ever
			// appended.
			return keys.size() - 1;
		}

		public int getIndex(String group, String name) {
			// Linear, case-insensitive search; add does not check for duplicates, so a later
			// duplicate is never the one found here.
			for (int i = 0; i < keys.size(); i++)
				if (keys.get(i)[0].equalsIgnoreCase(group) && keys.get(i)[1].equalsIgnoreCase(name))
					return i;
			return -1;
		}

		public boolean contains(String group, String name) {
			return getIndex(group, name) >= 0;
		}
	}
}
