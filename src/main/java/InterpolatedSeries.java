/**
 *
 * series of values read from the primary and secondary data tables
 *
 */
public class InterpolatedSeries {
	
 	/**
 	 * Paired with firstIndex to fetch the column name from settings; toString also returns its
 	 * text.
 	 */
 	ColumnKind source;
 	Store		store = new Store();
 	Item context;
 
 	DataTable	primary;
 	DataTable	secondary;
 	/**
 	 * values holds one slot per secondary-table row and secondValues one per primary-table row;
 	 * both stay zero-filled unless the named column exists in both tables.
 	 */
 	double[]	values;
 double[]		secondValues;
 	int			firstIndex = -1;
 	String label;
 /**
  * Index of the label column in the secondary table, or -1; once set, valueAt and setValueAt use
  * the table directly instead of only the array.
  */
 int firstLookup = -1;
 int secondLookup = -1;
 /**
  * Secondary-table column named by lookupKeys[0], read by resolveFirstIndex; -1 means indices pass
  * through unchanged.
  */
 int firstLookupSlot = -1;
 int secondLookupSlot = -1;
 /**
  * Set by either value setter and cleared only through setDirty.
  */
 Boolean dirty = false;
 Flags settings;

 	Channel	channel;
 Boolean flag = false;
  
 public InterpolatedSeries(ColumnKind source, Flags settings, Item context) {

	 try {

		 this.source = source;
		 this.context = context;
		 this.settings = settings;
		 
		 // access data tables
		 
		 AppContext2 app = AppContext2.getInstance();
		 
		 // This constructor takes the tables from AppContext2 and leaves every lookup at -1, so
		 // the accessors return the zero-filled arrays, or fail on null arrays when a table is
		 // missing.
		 primary = app.getPrimaryTable();
		 secondary = app.getSecondaryTable();
		 
		if ((secondary != null) && (primary != null)) {
			values = new double[secondary.getRowCount()];
			secondValues = new double[primary.getRowCount()];
		}
		 
		channel = new Channel (this, this.settings);
	 }
	 catch (Exception ex) {
		 // Exceptions are reported but not rethrown, so a caller can receive an instance whose
		 // later fields, channel included, were never assigned.
		 ErrorLog.report(ex);
		 }	 
 }
	 
  
 public InterpolatedSeries(ColumnKind source, Flags settings, Item context, int firstIndex) {
	 
	 try {
		 this.firstIndex = firstIndex;
		 this.source = source;
		 this.context = context;
		 this.settings = settings;
		 primary = settings.getPrimaryTable();
		 secondary = settings.getSecondaryTable();
		 	 
		 // The same column name is then looked up separately in each table.
		 label = settings.getColumnName(firstIndex, source);
		 
		 // Without both tables the series keeps null arrays and -1 lookups, but it still gets a
		 // channel before returning.
		 if ( (secondary == null) || (primary == null) ) {
			 channel = new Channel (this, this.settings);
			 return;
			 }
		 
		 // One flag is reused for four probes, and each index is assigned only when its column
		 // exists.
		 boolean firstLookupFound = secondary.hasColumn(label);
		 
		 if (firstLookupFound) {
			 firstLookup = secondary.getColumnIndex(label);
			 }
		 
		 firstLookupFound = primary.hasColumn(label);
		 
		 if (firstLookupFound) {
			 secondLookup = primary.getColumnIndex(label);
			 }
		 
		 // lookupKeys[0] is probed in the secondary table and lookupKeys[1] in the primary table,
		 // which matches the table each resolve method reads.
		 firstLookupFound = secondary.hasColumn(lookupKeys[0]);

		 if (firstLookupFound) {
			 firstLookupSlot = secondary.getColumnIndex(lookupKeys[0]);
			 }
		 
		 firstLookupFound = primary.hasColumn(lookupKeys[1]);

		 if (firstLookupFound) {
			 secondLookupSlot = primary.getColumnIndex(lookupKeys[1]);
			 }
		 
		values = new double[secondary.getRowCount()];
		 secondValues = new double[primary.getRowCount()];
		 
		 String columnName = settings.getColumnName(firstIndex, source);
		 
		 boolean slotFound = secondary.hasColumn(columnName);
		 
		 // Copying needs the column in both tables. Example: a column present only in the
		 // secondary table gives firstLookup >= 0 and secondLookup = -1, so secondValueAt(i)
		 // returns 0.0 from the untouched array.
		 if (slotFound) slotFound = primary.hasColumn(columnName);
		 
		 if (slotFound) {
			 int secondaryColumn = secondary.getColumnIndex(columnName);
			 int primaryColumn = primary.getColumnIndex(columnName);
			 
			 for (int i = 0; i < values.length; i++) {
				 double value = secondary.getValue(i, secondaryColumn);
				 values[i] = value;
			 }
			 
			 for (int i = 0; i < secondValues.length; i++) {
				 double value = primary.getValue(i, primaryColumn);
				 secondValues[i] = value;
			 }			 
		 }
		 
		channel = new Channel (this, this.settings);
	 }
	 catch (Exception ex) {
		 ErrorLog.report(ex);
	 }
	 
	 }

 public Channel getChannel() { return channel; }
 public String getLabel() { return label; }
  
 public ValueSpan getAxis() throws Exception { return toVector(); }
 /**
  * Appends getFirstValueCount() secondary-side values, then getSecondValueCount() primary-side
  * values. With counts 3 and 2 the span holds 5 entries, and entries 0 to 2 come from valueAt. The
  * counts come from settings, not from the array lengths.
  */
 public ValueSpan toVector() throws Exception {
	  
	 ValueSpan result = new ValueSpan();
	 
	 int firstValueCount = settings.getFirstValueCount();
	 int secondValueCount = settings.getSecondValueCount();
	 
	 for (int i = 0; i < firstValueCount; i++) {
		 double value = this.valueAt(i);
		 result.add(value);
	 }
	 
	 for (int i = 0; i < secondValueCount; i++) {
		 double value = this.secondValueAt(i);
		 result.add(value);
	 }
	 
	 return result;
	 }

 /**
  * Maps an index through the integer column at firstLookupSlot; with no such column the index is
  * returned as is.
  */
 public int resolveFirstIndex (int index) throws Exception {
	 
	 if (firstLookupSlot < 0) return index;
	 
	 return secondary.getIntValue(index, firstLookupSlot);
 }
 
 /**
  * Reads the secondary table when the label column exists there, and otherwise reads the array.
  */
 public double valueAt(int row) throws Exception {
	 
	if (firstLookup < 0) return values[row];
    
	return secondary.getValue(row, firstLookup);
 }
 
 public int resolveSecondIndex (int index) throws Exception {
	 
	 if (secondLookupSlot < 0) return index;
	 
	 return primary.getIntValue(index, secondLookupSlot);
 }

 public double secondValueAt(int row) throws Exception {
	 
	 if (secondLookup < 0) return secondValues[row];

	 return primary.getValue(row, secondLookup );
 }
 
 /**
  * Writes both the table (when its column exists) and the array, so valueAt returns the new value
  * whichever source it reads.
  */
 public void setValueAt(int valueIndex, double value) throws Exception {
	 
	 if (firstLookup >= 0) secondary.setValue(valueIndex, firstLookup, value);
	 if (values != null) values[valueIndex] = value;
	 
	 dirty = true;
 }
 
 public void setSecondValueAt(int valueIndex, double value) throws Exception {
	 
	 if (secondLookup >= 0) primary.setValue(valueIndex, secondLookup, value);
	 if (secondValues != null) secondValues[valueIndex] = value;
	 
	 dirty = true;
 }
 
 public Boolean getDirty() { return dirty; }
 public void setDirty(Boolean state) { dirty = state; }
 
 public Item getContext() { return context; }
 
 public String toString() { return source .toString(); }
 
 public Boolean getFlag() { return flag; }
 public void setFlag(Boolean value) { flag = value; }
 
public double[] getValues() { return values; }
 public double[] getSecondValues() { return secondValues; }
 
 public Store getStore() { return store; }
 public void setStore(Store value) { store = value; }
 
public ColumnKind getSource() { return source; }
 
 // column names of the index slots in the secondary and primary table
 private static final String[] lookupKeys = { decode(""), decode("") };

 // reverses the XOR encoding of embedded strings
 private static String decode(String text) {
	 // Each character is XORed with a key chosen by its position modulo 5, so running the same
	 // keys over the result gives back the input.
	 char[] chars = text.toCharArray();
	 for (int n = 0; n < chars.length; n++) {
		 int key;
		 switch (n % 5) {
		 case 0: key = 7; break;
		 case 1: key = 105; break;
		 case 2: key = 102; break;
		 case 3: key = 93; break;
		 default: key = 33; break;
		 }
		 chars[n] = (char) (chars[n] ^ key);
	 }
	 // intern returns the pooled instance of equal text.
	 return new String(chars).intern();
 }
 }
