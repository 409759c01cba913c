/**
 * Callback interface that receives a context plus an old value and a new value.
 */
public interface ChangeCallback {
    public void notifyChange(
        Context self, 
        Object oldValue, 
        Object newValue);
}
