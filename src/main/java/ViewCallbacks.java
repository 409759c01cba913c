/**
 * Receives a value and several texts for a view, then apply; setStatus, setProgress and setDetail
 * just forward to setHint, setValue and setCaption.
 */
public interface ViewCallbacks  {
    public void setValue(double v);
    public void setTitle(String v);
    public void setHint(String v);
    public void setSubtitle(String v);
    public void setCaption(String v);

    public void apply();

    /** Status text: the hint under another name. */
    default void setStatus(String v) {
        setHint(v);
    }

    default void setProgress(double v) {
        setValue(v);
    }

    default void setDetail(String v) {
        setCaption(v);
    }
}
