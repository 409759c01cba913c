/*
 * Exposes the four inherited ScaleFormPanel fields of one mapping row under fixed public names, in
 * form order: index, type, scale and offset.
 */
import java.awt.Component;

/** A form row of one header-column mapping (column, type, scaling, offset) of a {@link ConfigPanel}. */
public class SettingsRow extends ScaleFormPanel {

    public final Component firstField = indexField;
    public final Component secondField = typeCombo;
    public final Component thirdField = scaleCombo;
    public final Component fourthField = offsetField;

    public SettingsRow(ConfigPanel owner) {
        super(owner);
    }
}
