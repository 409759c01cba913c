/**
 * Holds one entry's source options, names, label and description for its FormBuilder owner. The
 * constructor builds two more names by appending suffixes from the class's strings table to the
 * base name.
 */
public class EntryInfo
{
	public ChannelOptions source;
	public String baseName, qualifiedName, altName;
	public String label, description;
	final FormBuilder owner;
	/**
	 * Filled once when the class loads: the loop stores entry 0, then entry 1, and assigns the
	 * array to this field only after both are set.
	 */
	private static final String[] strings;
	
	static {
		String[] result = new String[2];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int next = -1;
		while (true) {
			int state = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
					case 0:
						key = 109;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 116;
						break;
					case 3:
						key = 27;
						break;
					default:
						key = 116;
						break;
				}
				chars[pos] = (char) (ch ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
				case 0:
					target[index] = decoded;
					strings = result;
					break;
				default:
					target[index] = decoded;
					target = result;
					index = 1;
					encoded = "";
					next = 0;
					continue;
			}
			break;
		}
	}
		 
	public EntryInfo(FormBuilder owner, String baseName, ChannelOptions source, String label, String description) {
		 
	    boolean _flg = BuildFlags.flowFlag;
		this.owner = owner;
		this.source = source;
		this.baseName = baseName;
		// qualifiedName uses suffix entry 1 and altName uses entry 0; a null baseName gives names
		// that begin with "null" instead of an exception.
		this.qualifiedName = baseName + strings[1];
		this.altName = baseName + strings[0];
		this.label = label;
		this.description = description;
		
		// When BuildFlags.flowFlag was set at entry, each construction adds one to the shared
		// AppContext2.flowCounter.
		if (_flg ) {
		        int tempVal = AppContext2.flowCounter;
		        ++tempVal;
		        AppContext2.flowCounter = tempVal;
		}
	}

}
