/**
 * Holds one alias with its type, key and value, bound to the registry that owns it.
 */
public class AliasHolder {
	final AliasRegistry owner;
	
	protected AliasHolder(AliasRegistry owner0) {
		owner = owner0;
	}
	String alias;
	String type;	
	String key;  
	String value;
}
