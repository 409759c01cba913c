/*
 * Keeps an ordered list of observers with no nulls or duplicates and calls each with the sender
 * and argument; fireEvent, fireUpdate and notifyListeners all do the same as dispatch.
 */
import java.util.ArrayList;
import java.util.List;

/** Tells its observers of a change. */
public class ActionDispatcher {

    protected List<Observer> observers = new ArrayList<Observer>();

    public void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void addListener(Observer observer) {
        addObserver(observer);
    }

    /** Calls every observer with the sender and the argument. */
    public void dispatch(Object sender, Object arg) {
        // Iterating a copy lets an observer add observers during dispatch without a
        // ConcurrentModificationException; the new ones are called from the next dispatch on.
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.onChange(sender, arg);
        }
    }

    public void fireEvent(Object sender, Object arg) {
        dispatch(sender, arg);
    }

    public void fireUpdate(Object sender, Object arg) {
        dispatch(sender, arg);
    }

    public void notifyListeners(Object sender, Object arg) {
        dispatch(sender, arg);
    }
}
