/**
 * Holds a field's name, label, type, length, format and precision. The constructor sets the first
 * four. copy builds a new instance with the same values, and the DataType references are shared
 * rather than duplicated.
 */
public class FieldDef {
    public String name;
    public String label;
    public DataType type;
    public int length = -999999;
    public DataType format;
    public int precision = -999;
    public FieldDef(String name, String label, DataType type, int length) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.length = length;
    }
    public FieldDef copy() {
        FieldDef copy = new FieldDef(name, label, type, length);
        copy.format = format;
        copy.precision = precision;
        return copy;
    }
}
