/** Keys under which circuits are known to the key store. */
public class CircuitKeys {
    public static String keyOf(int circuit) {
        // The key is the circuit number in decimal, so circuit 12 gives "12".
        return Integer.toString(circuit);
    }
}
