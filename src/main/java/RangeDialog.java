/** Asks for the start and end of the shown value range (0-30000); apply() stores and switches on the range. */
public class RangeDialog extends InputDialog {

    public RangeDialog() {
        // The dialog is built with two empty fields: the start and the end.
        super(null, null, new String[2]);
    }

    public void initialize() {
        AppContext2 context = AppContext2.getInstance();
        // Both fields are filled with the current range before the dialog is shown.
        setField(0, Double.toString(context.getRangeStart()));
        setField(1, Double.toString(context.getRangeEnd()));
        showDialog(null);
    }

    public void apply() {
        AppContext2 context = AppContext2.getInstance();
        double start = getValue(0, context.getRangeStart(), 0.0, 30000.0);
        context.setRangeStart(start);
        // The start just stored is passed as the end's lower bound.
        context.setRangeEnd(getValue(1, context.getRangeEnd(), start, 30000.0));
        // The range is switched on and the settings applied only after both ends are stored.
        context.setRangeEnabled(true);
        context.applySettings();
    }
}
