/*
 * Stores integer values as text under their index in a "registry" node of the application's
 * settings, with one shared instance created lazily under a lock.
 */
import java.util.prefs.Preferences;

/** Numbered program values, kept in the program's preferences. */
public class Registry {

    protected static Registry registry;

    public static synchronized Registry getInstance() {
        if (registry == null) {
            registry = new Registry();
        }
        return registry;
    }

    protected Preferences node() {
        return Application.getInstance().getSettings().node("registry");
    }

    public void setValue(int index, int value) {
        node().putInt(Integer.toString(index), value);
    }
}
