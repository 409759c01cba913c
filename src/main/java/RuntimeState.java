/** Program-wide run mode; 0 is the normal interactive mode. */
public class RuntimeState {
    /**
     * One static value shared by every class, with no locking.
     */
    public static int mode;
}
