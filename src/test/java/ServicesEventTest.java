import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ServicesEventTest {

    public static class Listener {
        final List<Object> received = new ArrayList<>();

        public void onNotify(EventType2 type, Object sender, Object arg) {
            assertTrue(SwingUtilities.isEventDispatchThread());
            received.add(type);
            received.add(arg);
        }
    }

    /** An event posted from a worker thread reaches the listener's method for its kind on the event thread. */
    @Test
    void postedEventReachesTheListener() throws Exception {
        Listener listener = new Listener();
        EventBus.instance().register(listener);
        Thread worker = new Thread(() -> {
            EventBus.post(EventType2.TraceTableReloaded, null, "table");
            EventBus.post(EventType.PicksChanged, null, null);
        });
        worker.start();
        worker.join();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(EventType2.TraceTableReloaded, "table"), listener.received);
    }
}
