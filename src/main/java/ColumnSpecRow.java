import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ColumnSpecRow {

    final ConfigTriplePanel owner;

    public ColumnSpec setting;
    public JTextField valueField;
    public JComboBox<String> unitBox;

    public ColumnSpecRow(ConfigTriplePanel _owner) {
        owner = _owner;
        valueField = new JTextField("");
        unitBox = new JComboBox<String>();

        unitBox.addItem(ColumnType.Short.Description);
        unitBox.addItem(ColumnType.Int.Description);
        unitBox.addItem(ColumnType.Float.Description);
    }

    public void load(ColumnSpec param) {
        setting = param;
        valueField.setText(Integer.toString(1 + param.index));
        unitBox.setSelectedIndex(param.type.ordinal());
    }

    public void save() {
        setting.index = MathUtil.readInt(valueField, 1, 1, 237) - 1;
        setting.type = ColumnType.values()[unitBox.getSelectedIndex()];
    }
}
