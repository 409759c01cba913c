// ממשק מטפל באירוע
public interface Handler {

    // מטפל
    void handle(RangeModel e);
}
