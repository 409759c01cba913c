/** A view of results that the event bus tells of changes. */
public interface ResultView {

    /**
     * Called with the event, the object that posted it and one extra argument.
     */
    void onUpdate(ProcessingEvent event, Object sender, Object arg);
}
