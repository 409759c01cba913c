/*
 * Drives tasks as the program does: a job registered with JobService and processed by id,
 * BackupTask under a time limit, and the saved form of a JobRecord. Also covers per-row runs of
 * TileSprite and ProxyLayer over a three-row TraceTable, and DataExporter writing files chosen by
 * a plug-in value.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Task drivers: threads and jobs, per-row tasks, record plug-ins. */
public class FormatsTasksTest {

	@TempDir
	File dir;

	private static class CountingTask extends Task {
		/**
		 * Counts execute calls; the job test expects exactly one.
		 */
		final AtomicInteger runs = new AtomicInteger();

		@Override
		public void execute() {
			runs.incrementAndGet();
		}
	}

	/** A three-row table with a float column "v" holding 1, 2, 3. */
	private static TraceTable threeRows() {
		DataTable data = new DataTable();
		int v = data.addColumn("v", ColumnType.Float);
		for (int r = 0; r < 3; r++)
			data.setDouble(data.addRow(), v, r + 1);
		return new TraceTable(data);
	}

	@Test
	public void jobServiceRunsAValidWorkingJobOnce() throws Exception {
		JobRecord job = new JobRecord();
		CountingTask task = new CountingTask();
		JobChecker checker = new JobChecker(task, job.getSettings(), job.getJobId());
		// The checker is not valid until the job is in JobService's map with this task as its
		// source.
		checker.run();
		assertFalse(checker.isValid());
		job.source = task;
		JobService.getInstance().jobs.put(job.getJobId(), job);
		checker.run();
		assertTrue(checker.isValid());
		JobService.getInstance().process(job.getJobId());
		// Processing the same id twice still runs the task once; the sleep gives the work time to
		// end before the state is read.
		JobService.getInstance().process(job.getJobId());
		Thread.sleep(200);
		assertEquals(JobState.Finished, job.getState());
		assertEquals(1, task.runs.get());
	}

	/** J159: rounds and steps default to 2000 (their hidden keys are one here), and the busy loop ends within them. */
	@Test
	public void backupTaskRunsTheRoundsOfItsSettings() {
		BackupTask task = new BackupTask();
		assertEquals(2000, task.getConfig().getInt("", 0));
		// assertTimeoutPreemptively runs execute on another thread and aborts it after 20 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(20), task::execute);
	}

	// saveBackup names the file with a hidden (empty) name, so the path is the folder and saving fails here;
	// the record it saves is written as below.
	@Test
	public void jobRecordIsSavedAsIdNameStateAndSettings() throws Exception {
		JobRecord job = new JobRecord();
		job.name = "n";
		job.settings.putInt("k", 7);
		File saved = new File(dir, "job");
		JobRecord.save(saved.getPath(), job);
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(expected);
		// DataOutputStream layout: the id as an int, the name and state as writeUTF strings with
		// two-byte lengths, the settings count, then each key and value as strings, so the int 7
		// appears as "7".
		out.writeInt(job.getJobId());
		out.writeUTF("n");
		out.writeUTF("Working");
		out.writeInt(1);
		out.writeUTF("k");
		out.writeUTF("7");
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void tileSpriteFillsEachRowFromTheGrid() throws Exception {
		TraceTable table = threeRows();
		KeyWeightTable points = new KeyWeightTable(0, 0);
		points.capacity = 1;
		points.clear();
		points.add(3, 4, 0.25f);
		ChannelData<KeyWeightTable> grid = new ChannelData<KeyWeightTable>();
		// The grid holds one table with the single entry (3, 4, 0.25).
		grid.put(points, 1, 2);
		TileSprite sprite = new TileSprite(new ChannelContext(), 2.0, table, grid, "v");
		sprite.cellX = 0.5;
		sprite.cellY = 1.0;
		sprite.pointX = 1.5;
		sprite.pointY = 2.0;
		sprite.run(table);
		// Each row's v value of 1, 2 or 3 is replaced by 0.25, the weight of the only entry.
		for (int r = 0; r < 3; r++)
			assertEquals(0.25f, table.getFloat(r, 0));
	}

	@Test
	public void proxyLayerUpdatesPerRowAndDrawsWhenVisible() throws Exception {
		AtomicInteger updates = new AtomicInteger();
		AtomicInteger renders = new AtomicInteger();
		LayerRenderer renderer = new LayerRenderer(null, null) {
			@Override
			public void update() {
				updates.incrementAndGet();
			}

			@Override
			public void render(int left, int top, int width, int height, float alpha, float scale) {
				renders.incrementAndGet();
			}
		};
		ProxyLayer layer = new ProxyLayer(renderer);
		// With alpha -1 each row calls update but not render; setting forceDraw makes all three
		// rows render anyway.
		layer.alpha = -1f;
		layer.run(threeRows());
		assertEquals(3, updates.get());
		assertEquals(0, renders.get());
		layer.forceDraw = true;
		layer.run(threeRows());
		assertEquals(3, renders.get());
	}

	@Test
	public void dataExporterWritesOneValuePerEntryAndStartsANewFileForANewKey() throws Exception {
		Record record = new Record();
		int column = record.getHeader().addColumn("", "", ColumnType.Int);
		for (int i = 1; i <= 3; i++)
			record.newColumn().getRow().setInt(column, i);
		File first = new File(dir, "first");
		File second = new File(dir, "second");
		DataExporter exporter = new DataExporter();
		Prefs.put("", "");
		PluginValues.values.put("", first.getPath());
		exporter.apply(record);
		// A second apply with the same path appends, so the first file holds the three values
		// twice.
		exporter.apply(record);
		PluginValues.values.put("", second.getPath());
		// A new path starts a new file holding only the values of this call.
		exporter.apply(record);
		String nl = System.lineSeparator();
		String three = "1" + nl + "2" + nl + "3" + nl;
		assertEquals(three + three, new String(Files.readAllBytes(first.toPath())));
		assertEquals(three, new String(Files.readAllBytes(second.toPath())));
		// a key whose file could not be opened is opened on its next call
		File later = new File(new File(dir, "later"), "third");
		PluginValues.values.put("", later.getPath());
		// The parent folder is missing, so this call writes nothing; after mkdir the next call
		// opens the file, which then holds one set of values.
		exporter.apply(record);
		later.getParentFile().mkdir();
		exporter.apply(record);
		assertEquals(three, new String(Files.readAllBytes(later.toPath())));
		assertSame(record, exporter.getSource(0));
	}
}
