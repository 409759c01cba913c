import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Edits a ColumnSpec in one form row. load shows the 0-based index as a 1-based number and selects
 * the type by its ordinal in a list of Short, Int and Float, which is the enum's own order. save
 * writes both back into the same spec, so load must come first.
 */
public class ColumnSpecRow {

    final ConfigTriplePanel owner;

    public ColumnSpec setting;
    public JTextField indexField;
    public JComboBox<String> typeBox;

    public ColumnSpecRow(ConfigTriplePanel _owner) {
        owner = _owner;
        indexField = new JTextField("");
        typeBox = new JComboBox<String>();

        typeBox.addItem(ColumnType.Short.Description);
        typeBox.addItem(ColumnType.Int.Description);
        typeBox.addItem(ColumnType.Float.Description);
    }

    public void load(ColumnSpec spec) {
        setting = spec;
        indexField.setText(Integer.toString(1 + spec.index));
        typeBox.setSelectedIndex(spec.type.ordinal());
    }

    public void save() {
        // The entry is 1-based, so typing 5 stores index 4.
        setting.index = MathUtil.readInt(indexField, 1, 1, 237) - 1;
        setting.type = ColumnType.values()[typeBox.getSelectedIndex()];
    }
}
