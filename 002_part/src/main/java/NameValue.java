public class NameValue {
    public String key;
    public String value;
    final Container owner;
    public NameValue(Container owner, String key, String value) {
        this.owner = owner;
        this.key = key; 
        this.value = value;
    }
}
