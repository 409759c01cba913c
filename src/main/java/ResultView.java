/** A view of results that the event bus tells of changes. */
public interface ResultView {

    void onUpdate(EventType2 event, Object sender, Object arg);
}
