/**
 * Receives change notifications (sender, argument). Implementers override the one
 * name they use; each name hands on to the next, so a call of onChange reaches it.
 */
public interface Observer {

    /**
     * Calls pass onChange, onChanged, onModelChanged, update, onUpdate, updateRow, showTab in
     * turn; an override catches calls to itself and to every earlier name, up to the nearest
     * earlier override.
     */
    default void onChange(Object sender, Object arg) {
        onChanged(sender, arg);
    }

    default void onChanged(Object sender, Object arg) {
        onModelChanged(sender, arg);
    }

    default void onModelChanged(Object sender, Object arg) {
        update(sender, arg);
    }

    default void update(Object sender, Object arg) {
        onUpdate(sender, arg);
    }

    default void onUpdate(Object sender, Object arg) {
        updateRow(sender, arg);
    }

    default void updateRow(Object sender, Object arg) {
        showTab(sender, arg);
    }

    /**
     * The end of the chain: with nothing overridden, a notification does nothing.
     */
    default void showTab(Object sender, Object arg) {
    }
}
