/** Guard value of the report page; stays 0. */
public class PanelState {

    /**
     * One program-wide value, shared by every reader without an instance.
     */
    public static int mode;
}
