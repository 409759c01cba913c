/**
 * Mutable holder for two public int values, both starting at zero.
 */
public class Pair {
    public int primary, secondary;
    
    public Pair() {  }
}
