/*
 * Adds a Swing menu whose items run timed benchmarks, loading and querying data in a MongoDB
 * server and in a SQL dataset, and exporting a table to text. The constructor builds the items and
 * registers this object as their listener, and actionPerformed compares the event source with the
 * stored item fields to pick one routine. setupDatabase chains prepareDatabases, insertDocuments
 * for two tables and insertRows, which ends with two createIndex calls; most other routines open
 * and close their own client, file or connection. Every routine catches its own exceptions and
 * hands them to ErrorLog, and the long-running ones read the static stopRequested flag once into a
 * local at entry. All labels, field names and format strings come from the static strings table
 * that decode fills when the class loads.
 */
import com.mongodb.BasicDBObject;
import com.mongodb.BulkWriteOperation;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.bson.Document;

public class BenchmarkMenu implements ActionListener {

	/**
	 * Uses strings[23] in a field initializer; this works because the static strings table is
	 * filled when the class loads, before any instance is built.
	 */
	protected JMenu menu = new JMenu(strings[23]);
	
	// main menu items
	protected JMenuItem createDbItem;
	protected JMenuItem listCollectionsItem;
	protected JMenuItem settingsItem;
	protected JMenuItem bulkInsertItem;
	protected JMenuItem queryItem;
	protected JMenuItem statisticsItem;
	protected JMenuItem preparedInsertItem;
	protected JMenuItem exportTextItem;
	
	/**
	 * Shared by all instances; each routine copies it into a local stop when it starts, so setting
	 * it affects only calls that begin afterwards.
	 */
	public static boolean stopRequested = false;

	/**
	 * Menu order follows the calls below, with separators grouping the database actions, settings,
	 * statistics and the prepared-insert and export pair. If an exception occurs the error is
	 * logged, and the menu may be left partly built or not added to the bar.
	 */
	public BenchmarkMenu(JMenuBar menuBar) {
		try {
			
			createDbItem = addMenuItem(menu, strings[27]);
			listCollectionsItem = addMenuItem(menu, strings[25]);
			bulkInsertItem = addMenuItem(menu, strings[28]);
			queryItem = addMenuItem(menu, strings[21]);
			menu.addSeparator();
			
			settingsItem = addMenuItem(menu, strings[20]);
	
			menu.addSeparator();
	
			statisticsItem = addMenuItem(menu, strings[24]);
	
			menu.addSeparator();
			preparedInsertItem = addMenuItem(menu, strings[26]);
	
			exportTextItem = addMenuItem(menu, strings[22]);
	
			menuBar.add(menu);
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	

	/**
	 * Registers this object as each item's listener, which is why actionPerformed must compare
	 * sources to tell items apart; returns null if creation fails, leaving that item field null.
	 */
	protected JMenuItem addMenuItem(JMenu menu, String name) {
		try {
	
			JMenuItem menuItem = new JMenuItem(name);
			menu.add(menuItem);
	
			menuItem.addActionListener(this);
			return menuItem;
		}
		catch (Exception e) {
			ErrorLog.report(e);
			return null;
		}
	}
	
	/**
	 * Creates a ProgressListener tied to this menu, then walks the server's database names,
	 * handing each one to a StringPrinter.
	 */
	protected void prepareDatabases(MongoClient client, String databasePrefix) {
		try {
	
			new ProgressListener(this);
			// prints the found databases
			client.listDatabaseNames().forEach(new StringPrinter(this));
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	/**
	 * Copies every row of dataTable into a collection named after the table, holding all documents
	 * in memory, writes them with one insertMany call and prints the elapsed milliseconds.
	 */
	protected void insertDocuments(MongoDatabase database, DataTable dataTable) {
		
		boolean stop = stopRequested;
		
		try {
	
			long timeBefore = System.currentTimeMillis();
			
			MongoCollection<Document> collection = database.getCollection(dataTable.getName());
	
			List<Document> dList = new ArrayList<Document>();
			
			Document document;
			// Key column found by the table name plus a suffix; its integer goes into field
			// strings[30] at the head of each document, before every column, that one included, is
			// appended under its own name.
			int k = dataTable.getColumnIndex(dataTable.getName() + strings[31]);
			int nRows = 0;
	
			for (int i = 0; i < dataTable.getRowCount() & !stop; i++) {
				
				nRows++;
				
				document = new Document(strings[30], dataTable.getInt(i, k));
				
				for (int j = 0; j < dataTable.getColumnCount() & !stop; j++) {
					document = document.append(dataTable.getColumnName(j),
							dataTable.getValue(i, j));
				}
				dList.add(document);
			}
			// insertMany is reached only when at least one row was built, so an empty table writes
			// nothing.
			if (nRows > 0) {
				collection.insertMany(dList);
			}
	
			long timeAfter = System.currentTimeMillis();
			long timeElapsed = timeAfter - timeBefore;
	
			System.out.println(strings[29] + timeElapsed);
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Streams the trace table into the strings[5] collection in batches, each document keyed by
	 * its row number and carrying four integer columns, then builds two indexes.
	 */
	protected void insertRows(MongoDatabase database, TraceTable table) {
		
		boolean stop = stopRequested;
		
		try {
	
			long timeBefore = System.currentTimeMillis();
			
			MongoCollection<Document> collection = database.getCollection(strings[5]);
			
			// start time of the current batch
			long timeBatch = System.currentTimeMillis();
	
			Document document;
			List<Document> dList = new ArrayList<Document>();
			
			int colKey = table.getColumnIndex(strings[14]);
			int colVal2 = table.getColumnIndex(strings[15]);
			int colActNo = table.getColumnIndex(strings[11]);
			int colId = table.getColumnIndex(strings[4]);
	
			// The list is flushed once it exceeds this size, and the check runs after the add, so
			// each full insertMany sends 50001 documents, first at i = 50000.
			int batchSize = 50000;
			
			for (long i = 0; i < table.getRowCount() & !stop; i++) {
	
				document = new Document(strings[30], i);
				
				document = document.append("", table.getInt(i, colKey));
				document = document.append("", table.getInt(i, colVal2));
				document = document.append("", table.getInt(i, colActNo));
				document = document.append("", table.getInt(i, colId));
	
				dList.add(document);
				
				if (dList.size() > batchSize & !stop) {
					collection.insertMany(dList);
					dList.clear();
					
					// just to measure the time
					long timeAfter = System.currentTimeMillis();
					long timeElapsed = timeAfter - timeBatch;
					System.out.println(strings[42] + timeElapsed);
					// Reset so the next printed time covers only the following batch.
					timeBatch = System.currentTimeMillis();
				}
			}
	
			// Writes what is left after the last full batch; with 120,000 rows that is 120000 − 2
			// × 50001 = 19998 documents.
			if (dList.size() > 0 & !stop) {
				collection.insertMany(dList);
				dList.clear();
				
				// just to measure the time
				long timeAfter = System.currentTimeMillis();
				long timeElapsed = timeAfter - timeBatch;
				System.out.println(strings[42] + timeElapsed);
				timeBatch = System.currentTimeMillis();
			}
	
			long timeAfter = System.currentTimeMillis();
			long timeElapsed = timeAfter - timeBefore;
			// The total covers all batches but not the index builds that follow, which print their
			// own times.
			System.out.println(strings[41] + timeElapsed);
	
			createIndex(collection, "");
	
			createIndex(collection, "");
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Builds an ascending single-field index (direction 1) and prints how long the call took; a
	 * failure is logged and does not stop the caller.
	 */
	protected void createIndex(MongoCollection<Document> collection, String columnName) {
		try {
	
			// index creation
			long timeBefore = System.currentTimeMillis();
	
			collection.createIndex(new Document(columnName, 1));
	
			long timeAfter = System.currentTimeMillis();
			long timeElapsed = timeAfter - timeBefore;
	
			System.out.println(strings[19] + timeElapsed);
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Runs two identical sweeps of equality queries on the strings[5] collection of the current
	 * data database, with keys 1000, 1300, … 3700, ten queries per sweep, printing time and match
	 * count; the sweeps differ only in their printed label.
	 */
	protected void timeQueries() {
		
		boolean stop = stopRequested;
		
		try {
	
			// now query the collection
			AppContext2 appContext = AppContext2.getInstance();
			@SuppressWarnings ("deprecation")
			MongoClient client = new MongoClient(strings[0], 27017);
			String databaseName = appContext.getDataName();
			DBCollection collection = client.getDB(databaseName).getCollection(strings[5]);
	
			int keyVal;
			
			for (keyVal = 1000; keyVal < 4000 & !stop; keyVal = keyVal + 300) {
	
				long timeBefore = System.currentTimeMillis();
	
				com.mongodb.DBObject query = new BasicDBObject("",
						keyVal);
				DBCursor cursor = collection.find(query);
				int count = 0;
	
				// Iterating the cursor to count makes each timing include fetching every matching
				// document, not just sending the query.
				while (cursor.hasNext() & !stop) {
					cursor.next();
					count++;
				}
	
				long timeAfter = System.currentTimeMillis();
				long timeElapsed = timeAfter - timeBefore;
	
				System.out.println(strings[18] + timeElapsed + strings[16] + count);
			}
	
			for (keyVal = 1000; keyVal < 4000 & !stop; keyVal = keyVal + 300) {
	
				long timeBefore = System.currentTimeMillis();
	
				com.mongodb.DBObject query = new BasicDBObject("",
						keyVal);
				DBCursor cursor = collection.find(query);
				int count = 0;
	
				while (cursor.hasNext() & !stop) {
					cursor.next();
					count++;
				}
	
				long timeAfter = System.currentTimeMillis();
				long timeElapsed = timeAfter - timeBefore;
	
				System.out.println(strings[17] + timeElapsed + strings[16] + count);
			}
			client.close();
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	
	}
	
	/**
	 * Loads the model table through the app context in windows of batchSize rows, turns each
	 * loaded entry into a document with two key fields and its float values packed as bytes, and
	 * writes each window with an unordered bulk operation.
	 */
	protected void bulkInsertBenchmark() {
		
		boolean stop = stopRequested;
		
		try {
	
			long timeBefore = System.currentTimeMillis();
	
			AppContext2 appContext = AppContext2.getInstance();
			long maxRows = appContext.getModel().getTable().getRowCount();
			long rowIndex = 0;
	
			int batchSize = 10000;
	
			@SuppressWarnings ("deprecation")
			MongoClient client = new MongoClient(strings[0], 27017);
			String databaseName = strings[37];
	
			prepareDatabases(client, databaseName);
	
			DBCollection collection = client.getDB(databaseName).getCollection(strings[39]);
	
			Record record = new Record();
	
			float[] values = new float[3];
			ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
	
			// rowIndex steps by batchSize, so with 25,000 rows the passes start at 0, 10000 and
			// 20000.
			collloop : while (rowIndex < maxRows) {
	
				// One Record is reused for every pass; it is reset and then reloaded with the
				// window starting at rowIndex before its entries are read.
				record.reset(false);
	
				System.gc();
				System.gc();
	
				appContext.loadRecords(record, rowIndex, batchSize, true);
	
				int keyIndex = record.getHeader().indexOf(strings[32], strings[14]);
	
				int valueIndex = record.getHeader().indexOf(strings[36], strings[15]);
	
				BulkWriteOperation builder = collection.initializeUnorderedBulkOperation();
	
				if (stop) return;
				
				recordloop : for (int i = 0; i < record.size(); i++) {
					RecordEntry c = record.get(i);
					// The document key is the absolute row number, window start plus entry
					// position; entry 7 of the window at 20000 gets 20007.
					BasicDBObject document = new BasicDBObject(strings[30], rowIndex + i);
					document.append(strings[14], c.getKeys().get(keyIndex));
					document.append(strings[15], c.getKeys().get(valueIndex));
	
					// The float array and byte buffer are reallocated only when an entry's value
					// count differs from the previous one, at 4 bytes per float, so three values
					// take 12 bytes.
					if (c.getValues().size() != values.length) {
						values = new float[c.getValues().size()];
						buffer = ByteBuffer.allocate(4 * values.length);
					}
					c.getValues().copyTo(values);
	
					valueloop : for (int j = 0; j < values.length ; j++) {
						// Absolute putFloat writes at byte offset 4·j without moving the buffer
						// position, so the same buffer can be refilled for every entry.
						buffer.putFloat(4 * j, values[j]);
						if (stop) break valueloop;
						if (stop) break collloop;
					}
					
					// The backing array is cloned because the buffer is reused; without the copy
					// every document in the batch would hold one array that later entries
					// overwrite before execute sends them.
					document.append(strings[33], buffer.array().clone());
	
					builder.insert(document);
					if (stop) break recordloop;
				}
				// One execute per window sends that window's inserts as a single unordered bulk
				// write.
				builder.execute();
	
				System.out.println(strings[35] + rowIndex);
				
				rowIndex += batchSize;
			}
	
			long timeAfter = System.currentTimeMillis();
			long timeElapsed = timeAfter - timeBefore;
			System.out.println(strings[34] + timeElapsed);
			
			long timeReadingBefore = System.currentTimeMillis();
			long timeReadingAfter = System.currentTimeMillis();
			long readingTimeElapsed = timeReadingAfter - timeReadingBefore;
			System.out.println(strings[38] + readingTimeElapsed);
			client.close();
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Runs the full load in order: opens a client, derives the database name from the data name
	 * through TimeFormat.format, inserts the two tables as documents and the trace table as
	 * batched rows, then closes the client.
	 */
	protected void setupDatabase() {
		try {
	
			AppContext2 appContext = AppContext2.getInstance();
			@SuppressWarnings ("deprecation")
			MongoClient client = new MongoClient(strings[0], 27017);
			String dataName = appContext.getDataName();
	
			String databaseName = TimeFormat.format(dataName, false);
			this.prepareDatabases(client, databaseName);
	
			MongoDatabase database = client.getDatabase(databaseName);
	
			System.out.println(strings[1] + databaseName);
	
			insertDocuments(database, appContext.getFirstTable());
	
			insertDocuments(database, appContext.getSecondTable());
	
			insertRows(database, appContext.getModel().getTable());
			client.close();
		}
	
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Prints, for every database on the server and each collection in it, one line formatted with
	 * strings[40] from the database name, collection name and document count, with a blank line
	 * before each database.
	 */
	protected void listCollectionCounts() {
		
		boolean stop = stopRequested;
		
		try {
			@SuppressWarnings ("deprecation")
			MongoClient client = new MongoClient(strings[0], 27017);
			List<String> dbnames = client.getDatabaseNames();
	
			dbLoop: for (String dbname : dbnames) {
	
				System.out.println(" ");
				DB db = client.getDB(dbname);
	
				if (stop) break dbLoop;
				
				colLoop : for (String colname : db.getCollectionNames()) {
					DBCollection coll = db.getCollection(colname);
	
					int n = (int) coll.count();
					String text = String.format(strings[40], dbname, colname, n);
	
					System.out.println(text);
					if (stop) break colLoop;
					if (stop) break dbLoop;
				}
	
			}
			client.close();
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Builds a fresh SettingsPanel2 on each call and hands it to the app context to show.
	 */
	protected void runSettings() {
		try {
			SettingsPanel2 settingsPanel = new SettingsPanel2();
			AppContext2 appContext = AppContext2.getInstance();
			appContext.showSettings(settingsPanel);
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/**
	 * Writes the trace table as text after a header line, one formatted line per row holding the
	 * row number and four integer columns; writer is declared outside the try so the catch block
	 * can close it.
	 */
	protected void exportToFile() {
		
		boolean stop = stopRequested;
		BufferedWriter writer = null;
		
		try {
	
			long timeBefore = System.currentTimeMillis();
			long timeAfter;
			long timeElapsed;
			long timeReadingAfter;
	
			// Create the FileWriter object
			String outputDir = strings[12];
			String filename = "";
	
			String path = outputDir + filename + strings[43];
			writer = new BufferedWriter(new FileWriter(path));
	
			// Write the header here
			Runtime runtime = Runtime.getRuntime();
	
			long memoryUse;
	
			writer.write(strings[44]);
			writer.newLine();
	
			TraceTable table = AppContext2.getInstance().getModel().getTable();
			int colKey = table.getColumnIndex(strings[14]);
			int colVal2 = table.getColumnIndex(strings[15]);
			int colAct = table.getColumnIndex(strings[11]);
			int colRecId = table.getColumnIndex(strings[4]);
	
			double progress;
			// Now write the data
			String format = strings[46];
			
			for (int i = 0; i < table.getRowCount() & !stop; i++) {
	
				String text = String.format(format, i,
						table.getInt(i, colKey),
						table.getInt(i, colVal2),
						table.getInt(i, colAct),
						table.getInt(i, colRecId));
				
				writer.write(text);
				
				if (stop) { writer.close(); return; }
				if (!stop) {
					// Progress prints every 50,000 rows starting at row 0; row 50000 of 200000
					// reports 25.0 percent, with memory in megabytes as used bytes divided by
					// 1,000,000.
					if (i % 50000 == 0) {
						memoryUse = (runtime.totalMemory() - runtime.freeMemory()) / 1000000;
	
						progress = 100.0 * i / table.getRowCount();
						timeReadingAfter = System.currentTimeMillis();
						timeElapsed = timeReadingAfter - timeBefore;
						System.out.println(strings[3] + timeElapsed + strings[10] + progress + strings[47] + memoryUse);
					}
					// newLine follows each row's text, so the file ends with a line break after
					// the last row.
					writer.newLine();
				}
			}
	
			timeAfter = System.currentTimeMillis();
			timeElapsed = timeAfter - timeBefore;
			System.out.println(strings[45] + timeElapsed);
	
			// Close the file
			writer.close();
		}
		catch (Exception e) {
			ErrorLog.report(e);
			try { if (writer != null) writer.close(); } catch (Exception x) { ErrorLog.report(x); }
		}
	}
	
	/**
	 * Copies the trace table into a SQL table through a prepared statement, committing in blocks;
	 * the dataset is opened from a path under the output directory, and the six-column target
	 * table and its two indexes are created first.
	 */
	protected void insertPrepared() {
		
		boolean stop = stopRequested;
		
		try {
	
			long timeBefore = System.currentTimeMillis();
			long timeAfter;
			long timeElapsed;
	
			AppContext2 appContext = AppContext2.getInstance();
	
			String filename = "";
			String outputDir = strings[12];
	
			String path = outputDir + filename + strings[2];
			Dataset dataset = SettingsFactory.open(false, path);
			TraceTable table = appContext.getModel().getTable();
	
			// convert Table to dataset
			BasicInputPanel inputPanel = new BasicInputPanel();
			inputPanel.setTableName(strings[5]);
	
			inputPanel.addColumn(strings[8], ColumnType.Int);
	
			String caption = strings[14];
			inputPanel.addColumn(caption, ColumnType.Int);
	
			caption = strings[6];
			inputPanel.addColumn(caption, ColumnType.Int);
			caption = strings[11];
			inputPanel.addColumn(caption, ColumnType.Int);
			caption = strings[4];
			inputPanel.addColumn(caption, ColumnType.Int);
			caption = strings[9];
			inputPanel.addColumn(caption, ColumnType.Float);
			dataset.addTable(inputPanel);
	
			dataset.createIndex(strings[5], strings[14]);
			dataset.createIndex(strings[5], strings[6]);
	
			// batch or not
			boolean batch = true;
	
			// With batch true autocommit is off, so rows stay uncommitted until the explicit
			// commit after each executeBatch.
			dataset.getConnection().setAutoCommit(!batch);
	
			// now prepared statement, etc
			String sql = strings[7];
			PreparedStatement prepStmt = dataset.getConnection().prepareStatement(sql);
	
			int colKey = table.getColumnIndex(strings[14]);
			int colVal2 = table.getColumnIndex(strings[15]);
			int colAct = table.getColumnIndex(strings[11]);
			int colRecId = table.getColumnIndex(strings[4]);
			int colValue = table.getColumnIndex(strings[13]);
	
			double progress;
			// Now write the data
			int batchSize = 50000;
	
			int i = 0;
			// false after a commit: the connection must be reopened before the next row
			boolean insert = true;
			// rows added since the last commit
			int count = 0;
			
			rowLoop: for (i = 0; i < table.getRowCount() & !stop; i++) {
	
				// Each commit also closes the connection, so the next row first reopens the
				// dataset, turns autocommit off again and prepares a new statement before binding
				// values.
				if (!insert) {
					dataset = SettingsFactory.open(false, path);
					dataset.getConnection().setAutoCommit(!batch);
					prepStmt = dataset.getConnection().prepareStatement(sql);
					insert = true;
				}
	
				// Bind types follow the column types added above: five integers, starting with the
				// row number, then one float.
				prepStmt.setInt(1, i);
				prepStmt.setInt(2, table.getInt(i, colKey));
				prepStmt.setInt(3, table.getInt(i, colVal2));
				prepStmt.setInt(4, table.getInt(i, colAct));
				prepStmt.setInt(5, table.getInt(i, colRecId));
				prepStmt.setFloat(6, table.getFloat(i, colValue));
	
				prepStmt.addBatch();
				count++;
				
				if (stop) break rowLoop;
				// Testing i + 1 puts the flush after each full 50,000 rows: i = 49999 commits rows
				// 0 to 49999.
				if ((i + 1) % batchSize == 0) 
				{
	
					progress = 100.0 * i / table.getRowCount();
					prepStmt.executeBatch();
					prepStmt.close();
					insert = false;
					timeAfter = System.currentTimeMillis();
					timeElapsed = timeAfter - timeBefore;
					System.out.println(strings[3] + timeElapsed + strings[10] + progress);
	
					// count restarts so the block after the loop runs only when rows were added
					// after the last commit; 120,000 rows commit at 50,000 and 100,000, and the
					// last 20,000 are written there.
					count = 0;
	
					dataset.getConnection().commit();
					dataset.getConnection().close();
	
					System.gc();
	
				}
			}
	
			if (count > 0 & !stop) {
				prepStmt.executeBatch();
				dataset.getConnection().commit();
				dataset.getConnection().close();
			}
		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	/* ********************* EVENT LISTENER ********************* */
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// Read once per event; every branch requires it to be false, so no routine starts while
		// stopRequested was set at the time of the click.
		boolean stop = stopRequested;
		
		try {
			AppContext2 appContext = AppContext2.getInstance();
			
			// The application is refreshed before dispatch, for every event, including ones that
			// match no branch.
			Application.getInstance().refresh();
			
			// Sources are compared by reference with the stored items, and the else-if chain runs
			// at most one routine; it runs on the Swing event thread, so the interface waits until
			// it returns.
			if (event.getSource() == exportTextItem & !stop) {
				this.exportToFile();
			}
			
			else if (event.getSource() == preparedInsertItem & !stop) {
				insertPrepared();
			}
			
			else if (event.getSource() == queryItem & !stop) {
				timeQueries();
			}
	
			else if (event.getSource() == bulkInsertItem & !stop) {
				bulkInsertBenchmark();
			}
			
			else if (event.getSource() == statisticsItem & !stop) {
				new StatisticsView(appContext
						.getModel().getTable());
			}
			
			else if (event.getSource() == settingsItem & !stop) {
				runSettings();
			}
			
			else if (event.getSource() == listCollectionsItem & !stop) {
				listCollectionCounts();
			}
			
			else if (event.getSource() == createDbItem & !stop) {
				setupDatabase();
			}

		}
		catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	/**
	 * Holds the decoded labels, names and format strings by position; filled once by the static
	 * block below.
	 */
	private static final String[] strings;
    
    static
    {
        // Each position in encoded becomes the same position in strings; there are 48 entries,
        // matching the size of array below.
        final String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        final String[] array = new String[48];
        for (int n = 0; n < array.length; ++n) {
            array[n] = decode(encoded[n]);
        }
        strings = array;
    }
    
    /**
     * XORs each character with one of five constants picked by its position modulo 5, so the
     * pattern repeats every five characters and applying decode twice gives back the input; the
     * result is interned.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            int n;
            // Position 7, for example, takes the case for 7 % 5 = 2.
            switch (i % 5) {
                case 0: {
                    n = 39;
                    break;
                }
                case 1: {
                    n = 68;
                    break;
                }
                case 2: {
                    n = 54;
                    break;
                }
                case 3: {
                    n = 9;
                    break;
                }
                default: {
                    n = 67;
                    break;
                }
            }
            array[i] ^= (char)n;
        }
        return new String(array).intern();
    }
}
