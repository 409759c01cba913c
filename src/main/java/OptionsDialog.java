/*
 * Builds a four-row check-box form seeded from AppContext2 and copies all four boxes back and
 * applies them whenever it is notified. Rows 0 to 3 are the main option, range, culling and base
 * units; the constructor and onChange must keep that same order.
 */
import javax.swing.JPanel;

/** The view options: main option, range, culling and the base units, a check-box row each, applied when its box changes. */
public class OptionsDialog extends JPanel implements Observer {

    protected final AppContext2 app = AppContext2.getInstance();
    protected final ParentPanel form = new ParentPanel(null, this, "", "", "", "");

    public OptionsDialog() {
        form.rows.get(0).checkBox.setSelected(app.isMainOptionEnabled());
        form.rows.get(1).checkBox.setSelected(app.isRangeEnabled());
        form.rows.get(2).checkBox.setSelected(app.isCullingEnabled());
        form.rows.get(3).checkBox.setSelected(app.usesBaseUnits());
        add(form);
    }

    @Override
    public void onChange(Object sender, Object arg) {
        // All four settings are written before applySettings, even when only one box changed.
        app.setMainOptionEnabled(form.rows.get(0).isChecked());
        app.setRangeEnabled(form.rows.get(1).isChecked());
        app.setCullingEnabled(form.rows.get(2).isChecked());
        app.setBaseUnits(form.rows.get(3).isChecked());
        app.applySettings();
    }
}
