/** Hears of edits in a {@link NotifyingTextField}: each change, and Enter after the text was parsed. */
public interface ValueWatcher {

    /**
     * Both calls receive the field itself, so one watcher can serve several fields.
     */
    void fieldEdited(NotifyingTextField field, boolean changed);

    void fieldCommitted(NotifyingTextField field, boolean changed);
}
