/*
 * A button that, when clicked, makes itself the controller's current tool and then asks the
 * controller to refresh. In this class the target is only kept in its field.
 */
import javax.swing.JButton;

/** Tool that sets the solver back to the start of its range; with a target it first saves the run there. */
public class ResetTool extends JButton {
    final String target;

    /** The tool as the tools menu opens it: a button that resets the solver. */
    public ResetTool() {
        // No caption and no target.
        this(null, null);
    }

    /** {@code name} is the tool's caption. */
    public ResetTool(String name, String target) {
        super(name);
        this.target = target;
        addActionListener(e -> {
            AppController.getInstance().setTool(this);
            AppController.getInstance().refresh();
        });
    }
}
