/*
 * Adds an auto-scale check box and a scale-factor field to the inherited settings row. In both
 * load and apply, the base class does its part first and then these two fields are handled.
 * fifthField and sixthField are the same two components under other names.
 */
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** A titled {@link SettingsRow} that also edits automatic scaling and the scale factor. */
public class ColumnEditorRow extends SettingsRow {

    public String title;
    protected final JCheckBox autoBox = new JCheckBox();
    protected final JTextField factorField = new JTextField();
    public final Component fifthField = autoBox;
    public final Component sixthField = factorField;

    public ColumnEditorRow(ConfigPanel owner, String title) {
        super(owner);
        this.title = title;
    }

    @Override
    public void loadSettings(GuessResult result) {
        super.loadSettings(result);
        autoBox.setSelected(result.autoScale);
        factorField.setText(Double.toString(result.scaleFactor));
    }

    @Override
    public void applySettings() {
        super.applySettings();
        settings.autoScale = autoBox.isSelected();
        settings.scaleFactor = MathUtil.readDouble(factorField, 1.0, -1.0E10, 1.0E10);
    }
}
