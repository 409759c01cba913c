/**
 * Key and value string pair, tied at construction to its owning TraceHeaderFormat.
 */
public class NameValue {
    public String key;
    public String value;
    final TraceHeaderFormat owner;
    public NameValue(TraceHeaderFormat owner, String key, String value) {
        this.owner = owner;
        this.key = key; 
        this.value = value;
    }
}
