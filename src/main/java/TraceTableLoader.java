/*
 * Processing step that imports a comma-separated text file into a stored table. compute builds the
 * source path from the working path and settings, then reads the header to set each column's name
 * and type. It streams the data lines into a buffer table, appends the buffer to the store in
 * batches, and finishes the store at the end. The table folder is reset between beginReload and
 * endReload, and a reload event is posted on success. Failures are logged, kept in errorMessage
 * and mark the step failed, while open reopens the written table.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class TraceTableLoader extends ProcessingStep {
		{
			// Every instance starts enabled and not done, with flags 512 and a name from the
			// string table.
			enabled = true;
			name = strings[14];
			done = false;
			flags = 512;
		}
		@Override
		public boolean compute(ViewCallbacks ac) {
			BufferedReader br = null;
			boolean reloading = false;
			try {
			
			String tableName = settings.get(strings[2], strings[3]);
			
			AppContext2 db = AppContext2.getInstance();
			
			String folderPath = FileUtil.combine(db.getWorkingPath(), 
				strings[7]);
			String filePath = folderPath + "" + tableName + strings[12];
			
			// A missing file ends the step with an error message before anything is opened or
			// reset.
			if (!FileUtil.exists(filePath)) {
				errorMessage = strings[1];
				return false;
			} else {
				
				ac.setHint(strings[6]);
			}			
			br = new BufferedReader(
					new FileReader(filePath));
			String header = br.readLine();
			
			// An empty file is reported in a dialog and rejected before the reload begins, so
			// stored data is untouched; failed is not set on this path.
			if (header == null) { br.close();
				JOptionPane.showMessageDialog(null, strings[10], strings[8], JOptionPane.ERROR_MESSAGE);
				return false;
			}
				
			String tablePath = FileUtil.combine(db.getWorkingPath(), strings[0]);
			
			db.beginReload();
			// Set right after beginReload, so the catch block calls endReload only when a reload
			// has started.
			reloading = true;
			FileUtil.resetPath(tablePath);
			
			tablePath = FileUtil.combine(db.getWorkingPath(), strings[0]);
			
			DataTable table = new BasicInputPanel();
			table.setName(strings[3]);

			ArrayList<String> headers = TimeFormat.splitHeader(header, true);
			
			ColumnType[] types = new ColumnType[headers.size()];
			int i = 0;
				for (String hn: headers)
				{
					// the column type is taken from the suffix of the header name
					ColumnType t = ColumnType.Float;
					String tn = hn;
					// The suffix checks run in order, so a name matching more than one suffix
					// takes the type of the last match. Each match drops the final two characters
					// from the column name.
					if (hn.endsWith(strings[4])) {
						t = ColumnType.Double;
						tn = hn.substring(0, hn.length()-2);
					}

					if (hn.endsWith(strings[11])) {
						t = ColumnType.Float;
						tn = hn.substring(0, hn.length()-2);
					}

					if (hn.endsWith(strings[13])) {
						t = ColumnType.Int;
						tn = hn.substring(0, hn.length()-2);
					}
					
					table.addColumn(tn, t);
					types[i++] = t;

				}

			Lattice script = new Lattice(tablePath, strings[3], table, 8);
			
			String line = br.readLine();
			
			int l = 0;
			while (line != null) {
				// Field j of each line is written to column j, in header order.
				ArrayList<String> values = TimeFormat.split(line, ',');
				int row = table.addRow();
				for (int j = 0; j < values.size(); j++) {

					String v = values.get(j);
					// Null fields and empty fields are both stored as the placeholder strings[9].
					if (v != null)
					if (!v.isEmpty()) {
						table.setValue(
							row, j, values.get(j));
					} else {
						table.setValue(row, j, strings[9]);
					} else {
						table.setValue(
							row, j, strings[9]);
					}
				}

				line = br.readLine();
				
				// flush the buffered rows every 1000 rows
				if (table.getRowCount() >= 1000) {
					script.append(table);
					
					// Clearing after each append bounds the buffer to 1000 rows.
					table.clear(false);
				}
				
				l++;
				if (l % 10000 == 0) {
					ac.setHint(strings[5] + Integer.toString(l));
				}

			}
			
			// Appends the last partial batch; for example, 2500 lines leave 500 rows here after
			// two full flushes.
			if (table.getRowCount() >= 1) {
				script.append(table);
				
				table.clear(false);
			}
			// finish follows the last append, and endReload and the event come only after the
			// reader is closed.
			script.finish((Logger) null);
			br.close();
			db.endReload();
			EventBus.post(ProcessingEvent.TraceTableReloaded, null, null);
					
			return true;
			
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			try { if (br != null) br.close(); } catch (Exception x) { ErrorLog.log(x); }
			// Ends a started reload even when the import fails.
			if (reloading) AppContext2.getInstance().endReload();
		}
		// Reached only after the catch block, since every successful or early exit returns before
		// this point.
		failed = true;
		
		return false;
	}
	
	/** Opens the table that the import writes. */
	static Lattice open() throws Exception {
		return new Lattice(FileUtil.combine(AppContext2.getInstance().getWorkingPath(), strings[0]), strings[3]);
	}

	@Override
	protected void onReset() {
		
	}
	
	/**
	 * Text constants for names, keys, messages and path parts, indexed by position and built once
	 * in the static block.
	 */
	final private static String[] strings;
	
	static {
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};
		String[] tmp = new String[15];
		for (int i = 0; i < tmp.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; ++j) {
				// Each character is XORed with a key chosen by its position modulo 5, and the
				// resulting string is interned.
				chars[j] ^= (j%5) == 0 ? 'w' : (j%5) == 1 ? 'Q' : (j%5) == 2 ? 1 : (j%5) == 3 ? 40 : 'x';
			}
			tmp[i] = new String(chars).intern();
		}
		strings = tmp;
	}

}
