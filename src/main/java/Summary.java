/** Receives the program's events (type, sender, argument). */
public interface Summary {

    /**
     * Implementations get the type, sender and argument of each event in one call.
     */
    void onNotify(ProcessingEvent type, Object sender, Object arg);
}
