/** The program's error log (its error stream) while the view is open. */
public class LogPane extends ConsolePane {

    /**
     * No state of its own; everything comes from ConsolePane with the flag true.
     */
    public LogPane() {
        super(true);
    }
}
