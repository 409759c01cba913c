/*
 * A gather's records with its analysis results. load takes distinct keys from column 0 of the
 * context's trace table and loads one record per key in first-seen order; the profile holds times
 * and velocities per record, which update smooths in place.
 */
import java.util.ArrayList;

/**
 * A gather of records (a velocity analysis location each) with the analysis results: the velocity profile (one
 * picked velocity per record) and the semblance panel with its axes.
 */
public class Gather {
    public final ArrayList<Record> records = new ArrayList<>();
    public float[][] semblance;
    public float[] timeAxis;
    public float[] velocityAxis;
    private final Profile profile = new Profile();

    /** The picked velocity per record at the record's analysis time. */
    public static class Profile {
        public double[] times = new double[0];
        public float[] velocities = new float[0];

        /** Smooths the picks with a running mean over three neighbours. */
        public void update() {
            // Works from a copy so each mean uses the original picks, not neighbours already
            // smoothed.
            float[] v = velocities.clone();
            for (int i = 0; i < v.length; i++) {
                int a = Math.max(0, i - 1), b = Math.min(v.length - 1, i + 1);
                float sum = 0;
                for (int j = a; j <= b; j++) {
                    sum += v[j];
                }
                // Ends average two values: [10, 20, 60] becomes [15, 30, 40].
                velocities[i] = sum / (b - a + 1);
            }
        }
    }

    public int getCount() {
        return records.size();
    }

    public Profile getProfile() {
        return profile;
    }

    /** Takes the project's records: one per key of the trace table, in the order the keys first appear. */
    public void load(AppContext2 context) {
        DataTable table = context.getDataTable();
        java.util.LinkedHashSet<Integer> keys = new java.util.LinkedHashSet<>();
        // The column check stops a table with no columns from giving any keys.
        for (int row = 0; row < table.getRowCount() && table.getColumnCount() > 0; row++) {
            // Missing cells are skipped, and the set collapses repeated keys.
            if (!table.isMissing(row, 0)) {
                keys.add(table.getInt(row, 0));
            }
        }
        for (int key : keys) {
            Record record = new Record();
            context.loadRecord(record, key, false);
            records.add(record);
        }
    }

    public void readRecord(int index, Record target) {
        // Copies the stored record into target; index must be within 0 to getCount() - 1.
        records.get(index).copyTo(target);
    }
}
