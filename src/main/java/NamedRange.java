/**
 * Holds a name, a unit and value bounds tied to a RecordOwner; a new range has empty texts and
 * bounds 0 to 0.
 */
public class NamedRange {

    final RecordOwner owner;

    public String name;
    public String unit;
    public double minValue;
    public double maxValue;

    protected NamedRange(RecordOwner _owner) {
        owner = _owner;
        name = "";
        unit = "";
        minValue = 0.0;
        maxValue = 0.0;
    }
}
