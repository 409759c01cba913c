/*
 * Orders JobRecord entries by name with case-sensitive String.compareTo, reading the shared static
 * JobRecord.sortMode on each call. In mode 0, a null on either side makes the pair compare equal.
 * In any other mode no null check is made.
 */
import java.util.Comparator;

public class EntryNameComparator implements Comparator<JobRecord> {
    @Override
    public int compare(JobRecord firstEntry, JobRecord secondEntry) {
        int mode = JobRecord.sortMode;
        JobRecord firstRecord = firstEntry;
        if (mode == 0) {
            if (firstRecord == null) {
                return 0;
            }

            firstRecord = secondEntry;
        }

        if (mode == 0) {
            if (firstRecord == null) {
                return 0;
            }

            firstRecord = firstEntry;
        }

        String firstName = firstRecord.getName();

        return firstName.compareTo(secondEntry.getName());
    }
}
