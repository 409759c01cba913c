import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Adjusts the thresholds of the view range: its start and end, applied when changed. */
public class ThresholdAdjuster extends JPanel {

    protected final JSpinner startSpinner;
    protected final JSpinner endSpinner;

    public ThresholdAdjuster() {
        AppContext2 app = AppContext2.getInstance();
        startSpinner = new JSpinner(new SpinnerNumberModel(app.getRangeStart(), -1e9, 1e9, 100));
        endSpinner = new JSpinner(new SpinnerNumberModel(app.getRangeEnd(), -1e9, 1e9, 100));
        add(startSpinner);
        add(endSpinner);
        startSpinner.addChangeListener(e -> {
            app.setRangeStart((Double) startSpinner.getValue());
            app.applySettings();
        });
        endSpinner.addChangeListener(e -> {
            app.setRangeEnd((Double) endSpinner.getValue());
            app.applySettings();
        });
    }
}
