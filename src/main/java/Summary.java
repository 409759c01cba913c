/** Receives the program's events (type, sender, argument). */
public interface Summary {

    void onNotify(EventType2 type, Object sender, Object arg);
}
