/*
 * A Serializable holder for a count starting at 0 and a float sentinel of -9999.
 */
import java.io.Serializable;

public class Reading implements Serializable {
    public float sentinelValue = -9999.0F;
    public int count = 0;

    public Reading() {
    }
}
