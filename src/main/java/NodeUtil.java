/*
 * Static helpers that filter, sort and normalise a Record's entries in place. Filtering and
 * sorting find the column by a case-insensitive name match and use that column's index field; an
 * unknown name leaves the record unchanged.
 */
import java.util.Comparator;

/**
 * Operations on the entries (nodes) of a record. Header columns are found by name.
 */
public class NodeUtil {

	public static boolean isValid(Record record) {
		return record != null && record.size() > 0;
	}

	/** Gives every entry a value for each header column (columns added since are 0). */
	public static void prepare(Record record) {
		record.refresh();
	}

	/** Keeps the entries whose value in the named column is not 0. */
	public static void filterBy(Record record, String column) {
		int index = indexOf(record, column);
		// Only an exact 0 is removed; NaN values are kept.
		if (index >= 0)
			record.entries().removeIf(e -> e.getRow().getDouble(index) == 0);
	}

	/** Orders the entries by their value in the named column (stable). */
	public static void sortBy(Record record, String column) {
		int index = indexOf(record, column);
		if (index >= 0)
			record.entries().sort(Comparator.comparingDouble(e -> e.getRow().getDouble(index)));
	}

	/** Scales the samples of each entry to a largest magnitude of 1 (all-zero entries stay). */
	public static void normalize(Record record) {
		for (int i = 0; i < record.size(); i++) {
			SampleSeries data = record.get(i).getData();
			float[] samples = new float[data.length()];
			data.read(samples);
			float max = 0;
			for (float s : samples)
				max = Math.max(max, Math.abs(s));
			// Samples 2 and -4 give a max of 4 and become 0.5 and -1.
			if (max == 0)
				continue;
			for (int k = 0; k < samples.length; k++)
				samples[k] /= max;
			// Writes the scaled copy back over the same length.
			data.write(samples, samples.length);
		}
	}

	private static int indexOf(Record record, String column) {
		ColumnSet header = record.getHeader();
		// Returns the column's own index field, not its position in the header.
		for (int i = 0; i < header.size(); i++)
			if (header.getColumn(i).name.equalsIgnoreCase(column))
				return header.getColumn(i).index;
		return -1;
	}
}
