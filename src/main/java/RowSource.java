/** Tells of status messages of a row list. */
public interface RowSource {

    /**
     * Called with the kind of status event and its message text.
     */
    void onStatus(StatusEvent type, String mess);
}
