import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** The view options: main option, range and culling, and the base units; each applied when its box changes. */
public class OptionsDialog extends JPanel {

    protected final JCheckBox mainBox = new JCheckBox();
    protected final JCheckBox rangeBox = new JCheckBox();
    protected final JCheckBox cullingBox = new JCheckBox();
    protected final JCheckBox unitsBox = new JCheckBox();

    public OptionsDialog() {
        AppContext2 app = AppContext2.getInstance();
        mainBox.setSelected(app.isMainOptionEnabled());
        rangeBox.setSelected(app.isRangeEnabled());
        cullingBox.setSelected(app.isCullingEnabled());
        unitsBox.setSelected(app.usesBaseUnits());
        add(mainBox);
        add(rangeBox);
        add(cullingBox);
        add(unitsBox);
        mainBox.addActionListener(e -> {
            app.setMainOptionEnabled(mainBox.isSelected());
            app.applySettings();
        });
        rangeBox.addActionListener(e -> {
            app.setRangeEnabled(rangeBox.isSelected());
            app.applySettings();
        });
        cullingBox.addActionListener(e -> {
            app.setCullingEnabled(cullingBox.isSelected());
            app.applySettings();
        });
        unitsBox.addActionListener(e -> {
            app.setBaseUnits(unitsBox.isSelected());
            app.applySettings();
        });
    }
}
