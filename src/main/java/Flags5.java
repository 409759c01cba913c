/*
 * Distance classes kept as an increasing array of limits, read from and written to a binary file
 * found through the project folder. classify gives a distance its 1-based class, apply writes that
 * class per entry into a record's header column, and compute places a class point between two
 * values by its share of the last limit. Until load reads limits, there are no points and every
 * distance is class 0.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Distance classes ("grid points" 1..n): point j holds the distances up to its increasing limit. It classifies
 * pairs and record entries and places each point between two values. Stored as int count + doubles.
 */
public class Flags5 {
	public static boolean active;

	public double firstValue;
	public double secondValue;
	private double[] limits = new double[0];

	public int getCount() {
		return limits.length;
	}

	public boolean hasPoint(int point) {
		return point >= 1 && point <= limits.length;
	}

	/** Class of a distance: the first point whose limit holds it, 0 beyond the last. */
	public int classify(double x, double y, double distance) {
		// With limits [10, 20, 40], distance 15 gives 2, 40 gives 3 and 41 gives 0; x and y do not
		// change the result.
		for (int j = 0; j < limits.length; j++)
			if (distance <= limits[j])
				return j + 1;
		return 0;
	}

	/**
	 * Places the point at its share (limit / last limit) of the way from go to no: firstValue = the shift from
	 * go, secondValue = the position. False if there is no such point.
	 */
	public boolean compute(int point, double go, double no) {
		if (!hasPoint(point))
			return false;
		// With limits [10, 20, 40], point 2, go 100 and no 200: firstValue = 20 / 40 * 100 = 50
		// and secondValue = 150.
		firstValue = limits[point - 1] / limits[limits.length - 1] * (no - go);
		secondValue = go + firstValue;
		return true;
	}

	/** Writes each entry's class (by its offset) into the record's header column of that name, if present. */
	public void apply(Record record, String name) {
		ColumnSet header = record.getMarkers();
		for (int c = 0; c < header.size(); c++) {
			if (!header.getColumn(c).name.equals(name))
				continue;
			// The record is refreshed before its entries are read.
			record.refresh();
			for (int i = 0; i < record.getEntryCount(); i++) {
				RecordEntry entry = record.getEntry(i);
				// The absolute offset is used, so entries at -15 and +15 get the same class.
				entry.getRow().setInt(c, classify(0, 0, Math.abs(entry.offset)));
			}
			// Only the first header column with that name is written.
			return;
		}
	}

	/** Writes the limits to the log. */
	public void bind(Log log) {
		log.write(Arrays.toString(limits));
	}

	/** The file of a grid name: in the project folder unless the name is an absolute path. */
	private static File file(String path) {
		// resolve keeps an absolute path as it is and places a relative one under the project
		// folder.
		return new File(Project.getInstance().getFolder()).toPath().resolve(path).toFile();
	}

	/** Reads the limits; a missing file gives no points. */
	public void load(String path) throws Exception {
		if (!file(path).isFile()) {
			limits = new double[0];
			return;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file(path)))) {
			// The count comes first; the limits are replaced only after every double is read, so a
			// short file throws and leaves the old limits.
			double[] read = new double[in.readInt()];
			for (int j = 0; j < read.length; j++)
				read[j] = in.readDouble();
			limits = read;
		}
	}

	public void save(String path) throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(path)))) {
			out.writeInt(limits.length);
			for (double limit : limits)
				out.writeDouble(limit);
		}
	}
}
