/** The current {@link Mode}; observers of {@link #getNotifier()} hear of each change. */
public class ModeSettings {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ModeSettings instance = new ModeSettings();

    public boolean active = true;
    /**
     * Starts at the first constant, Basic.
     */
    protected Mode mode = Mode.values()[0];
    protected final ActionDispatcher notifier = new ActionDispatcher();

    public static ModeSettings getInstance() {
        return instance;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // Setting the current mode again sends nothing; a change dispatches this object and the
        // new mode.
        if (mode != this.mode) {
            this.mode = mode;
            notifier.dispatch(this, mode);
        }
    }

    public ActionDispatcher getNotifier() {
        return notifier;
    }
}
