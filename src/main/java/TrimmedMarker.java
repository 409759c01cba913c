/*
 * Computes a trimmed mean for each entry of a record and stores it in a new float marker column.
 * apply adds the column and refreshes the record; then for each entry it reads the curve into an
 * array, sorts it, drops the cut lowest and highest samples and averages the rest.
 */
import java.util.Arrays;

/**
 * Marks each entry of a record with the mean of its samples, the lowest and highest tenth left out. The header
 * column's group and name are hidden text, like those of the caller that reads them.
 */
public class TrimmedMarker {
	private static final TrimmedMarker INSTANCE = new TrimmedMarker(0.1, "", "");
	private final double trim;
	private final String group;
	private final String name;

	TrimmedMarker(double trim, String group, String name) {
		this.trim = trim;
		this.group = group;
		this.name = name;
	}

	public static TrimmedMarker getInstance() {
		return INSTANCE;
	}

	public void apply(Record record) {
		int column = record.getMarkers().addColumn(group, name, ColumnType.Float);
		record.refresh();
		for (int i = 0; i < record.getEntryCount(); i++) {
			RecordEntry entry = record.getEntry(i);
			float[] samples = new float[entry.getCurve().length()];
			entry.getCurve().read(samples);
			Arrays.sort(samples);
			// cut rounds down: 25 samples with trim 0.1 give cut 2, so samples 2 to 22 (21 of
			// them) are averaged.
			int cut = (int) (samples.length * trim);
			double sum = 0;
			for (int k = cut; k < samples.length - cut; k++)
				sum += samples[k];
			int n = samples.length - 2 * cut;
			// An entry with no samples gets 0 instead of a division by zero.
			entry.getRow().setFloat(column, n > 0 ? (float) (sum / n) : 0.0F);
		}
	}
}
