/*
 * A single shared instance holds the set of circuit keys. check() rebuilds that set from scratch:
 * it clears it, then walks the circuit numbers from 1 to the project's count and adds a circuit's
 * key only when both Problem views exist and both have a baseline for it. Both methods lock the
 * instance, so hasKey never sees a half-built set.
 */
import java.util.HashSet;
import java.util.Set;

/**
 * Checks the project's circuits against the problem and keeps, as the program's key store, the keys of the
 * circuits whose velocities are calibrated on both station tables.
 */
public class CircuitChecker {
    private static final CircuitChecker INSTANCE = new CircuitChecker();
    private final Set<String> keys = new HashSet<>();

    public static CircuitChecker getInstance() {
        return INSTANCE;
    }

    /** Reads the project's problem if none is loaded (a failure leaves no circuits) and notes the calibrated circuits. */
    public synchronized void check() {
        try {
            Problem.load();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        keys.clear();
        int circuits = AppContext2.getProject().getCircuits().count();
        for (int circuit = 1; circuit <= circuits; circuit++) {
            if (Problem.primaryView != null && Problem.secondaryView != null
                    && Problem.primaryView.hasBaseline(circuit) && Problem.secondaryView.hasBaseline(circuit)) {
                keys.add(CircuitKeys.keyOf(circuit));
            }
        }
    }

    public synchronized boolean hasKey(String key) {
        return keys.contains(key);
    }
}
