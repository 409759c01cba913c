/** Tool that sets the solver back to the start of its range; with a target it first saves the run there. */
public class ResetTool {
    final String target;

    /** {@code name} is the tool's caption. */
    public ResetTool(String name, String target) {
        this.target = target;
    }
}
