// רושם דגימות
public class SampleRecorder {

    public LongList     buffer;
    public int          position;
    public double       scale;
    public double       offset;
    final SampleHost    owner;

    public SampleRecorder(SampleHost m, double scale, double offset) {
        this.owner = m;
        position = 0;
        buffer = new LongList();
        this.scale = scale;
        this.offset = offset;
    }

    /**
     * Stores time at the current position and then advances it. If set throws, the exception is
     * logged and position stays put, so the next call retries the same slot.
     */
    public void record(long time) {
        try {
            buffer.set(position, time);
            ++position;
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
}
