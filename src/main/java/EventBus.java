/*
 * Keeps one shared bus, created on first use, that delivers events to registered listener objects
 * by reflection. post hands the event kind, sender and argument to deliver, which copies the
 * listener list under the lock and then calls every public three-parameter method whose first
 * parameter type is the kind's enum class. Delivery runs at once when posted from the Swing event
 * thread and is queued onto it otherwise.
 */
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Delivers program events to registered listeners on the event thread. A listener
 * receives an event through each of its public methods that take the event's kind
 * and two objects (sender, argument).
 */
public class EventBus {

    protected static EventBus bus;

    protected List<Object> listeners = new ArrayList<Object>();

    public static synchronized EventBus getInstance() {
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }

    public static EventBus instance() {
        return getInstance();
    }

    public synchronized void register(Object listener) {
        // There is no duplicate check, so a listener registered twice receives each event twice.
        listeners.add(listener);
    }

    public static void post(EventType type, Object sender, Object arg) {
        getInstance().deliver(type, sender, arg);
    }

    public static void post(ProcessingEvent type, Object sender, Object arg) {
        getInstance().deliver(type, sender, arg);
    }

    protected void deliver(Enum<?> type, Object sender, Object arg) {
        Object[] targets;
        synchronized (this) {
            // Copying under the lock lets listeners register during delivery without disturbing
            // the loop, and the lock is not held while listeners run.
            targets = listeners.toArray();
        }
        Runnable run = () -> {
            for (Object listener : targets) {
                for (Method method : listener.getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    // Only the first parameter type is compared; getDeclaringClass gives the enum
                    // class even for constants with their own bodies.
                    if (types.length == 3 && types[0] == type.getDeclaringClass()) {
                        try {
                            method.invoke(listener, type, sender, arg);
                        } catch (Exception e) {
                            ErrorLog.log(e);
                        }
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }
}
