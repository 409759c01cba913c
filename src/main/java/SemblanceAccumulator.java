/*
 * Collects the sample arrays and offsets of record traces into parallel lists, and
 * SemblanceCalculator reads these fields directly. Index i in samples and index i in offsets
 * always describe the same trace.
 */
import java.util.ArrayList;

/** The traces a semblance is measured on: samples, sample spacing (ms) and offset (header value 0) per trace. */
public class SemblanceAccumulator {
    final ArrayList<float[]> samples = new ArrayList<>();
    final ArrayList<Double> offsets = new ArrayList<>();
    float spacing = 1.0f;

    /** Adds the traces of {@code record}; {@code replace} drops the traces added before. */
    public void add(Record record, boolean replace) {
        if (replace) {
            samples.clear();
            offsets.clear();
        }
        // With replace set and a null record, the lists are simply emptied.
        if (record == null) {
            return;
        }
        for (int i = 0; i < record.size(); i++) {
            RecordEntry trace = record.get(i);
            samples.add(trace.getSamples().toArray());
            offsets.add(trace.getValues().getDouble(0));
            // One spacing serves every trace, so it ends up as the spacing of the last trace
            // added.
            spacing = trace.getSamples().spacing;
        }
    }
}
