/*
 * Channel task that writes one text line per record to a BufferedWriter. writeRecord reads the
 * record's float from the column found at construction and sets it to -9999 when masked or clipped
 * values are to be masked. It then formats either a coordinate line or a footer line that holds a
 * marker index and a sample index. The footer's column indexes are looked up on first use and
 * cached in fields that are never reset, so they stay tied to the tables seen first.
 */
import java.io.BufferedWriter;

public class ReportWriter extends ChannelTask
{
	protected int fieldIndex;
	protected BufferedWriter writer;

	protected boolean maskClipped;
	protected boolean writeFooter;
	protected boolean appendLine;
	/**
	 * -9999 marks a lookup not yet done; any negative value triggers the lookup on the next footer
	 * write.
	 */
	protected int cachedColumn = -9999;
	protected int cachedIndex = -9999;

	private static final String[] strings;
	static {
		String[] result = new String[4];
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
						key = 85;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 14;
						break;
					default:
						key = 75;
						break;
				}
				chars[pos] = (char) (ch ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
				case 0:
					target[index] = decoded;
					target = result;
					index = 2;
					encoded = "";
					next = 1;
					continue;
				case 1:
					target[index] = decoded;
					target = result;
					index = 3;
					encoded = "";
					next = 2;
					continue;
				case 2:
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

	public ReportWriter(DataChannel channel, TraceTable table,
			BufferedWriter writer, String defaultFieldName, 
			boolean maskClipped, boolean appendLine, boolean writeFooter)
	{
		try
		{
			this.appendLine = appendLine;
			this.writeFooter = writeFooter;
			this.maskClipped = maskClipped;

			this.channel = channel;
			this.writer = writer;
			// If this fails, the error is logged and fieldIndex keeps its default of 0, while
			// channel and writer are already set.
			this.fieldIndex = table.findColumn(defaultFieldName);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

	}

	@Override
	public void beginRecord() throws Exception {}

	@Override
	public void writeRecord() throws Exception
	{
		boolean flag = ChannelTask.flowFlag;
		try {
			float value = this.dataTable.getFloat(rowIndex, fieldIndex);
			// With the flag set, only masked values are replaced and maskClipped is ignored.
			// Otherwise masked or clipped values become -9999 only when maskClipped is true.
			if (flag) {
				if (masked) {
					value = -9999.0F;
				}
			} else if (masked || clipped) {
				if (maskClipped) {
					value = -9999.0F;
				}
			}
			
			// If neither option builds text, an empty line is still written; if both are set, the
			// footer text replaces the coordinate text, so each record yields one line.
			String s = "";
			boolean footer;
			if (flag) {
				footer = appendLine;
			} else {
				if (appendLine) {
					s = String.format(strings[0], startX, startY, 
							endX, endY, value);			
				}
				footer = writeFooter;
			}
			
			if (footer) {
				int markIndex;
				if (flag) {
					// With the flag set, the cached column index itself is written as the marker
					// index and no lookup runs.
					markIndex = cachedColumn;
				} else {
					// Column lookups are resolved once and cached
					if (cachedColumn < 0) {
						cachedColumn = markTable.columnIndex(strings[3]);
					}
					
					if (cachedIndex < 0) {
						cachedIndex = this.dataTable.findColumn(strings[2]);
					}
					
					// The marker table's value at markRow in the cached column becomes the first
					// footer field.
					markIndex = markTable.valueAt(markRow, cachedColumn);
				}
				
				// The sample number is read from the current row of the data table's cached
				// column.
				int sampleIndex = this.dataTable.getInt(rowIndex, cachedIndex);
				
				s = String.format(strings[1], markIndex,
						sampleIndex, value);
			}
			
			writer.write(s);
			writer.newLine();
		} catch (Exception e) {
			ErrorLog.report(e);
			// The error is logged and then rethrown, so the failure still reaches the caller.
			throw e;
		}
	}
	
}
