/**
 * Holds a label, a count and a target column type, bound at construction to its owning
 * ConfigTable.
 */
public class ConfigEntry {

    public String label;
    public int count;
    public ColumnType target;
    final ConfigTable owner;
    
    protected ConfigEntry(final ConfigTable owner) 
    {
    	this.owner=owner;
    }
    
}
