/*
 * Writes each format through its own class and compares the bytes with a layout built by hand: a
 * 32-byte index header, float volumes and planes, SEG-Y header fields and samples, and a 40-byte
 * spec record. Also checks linear resampling and the surface VolumeExporter projects from paired
 * traces.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File formats: index records, cache entries, grid files, SEG-Y pieces. */
public class FormatsFilesTest {

	@TempDir
	File dir;

	private byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void fileHeaderIsWrittenAndReadBackByteForByte() throws Exception {
		File f = new File(dir, "index");
		FileHeader header = new FileHeader(7, 9);
		header.count = 3;
		header.offset = 40;
		header.timestamp = 123456789L;
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			header.save(raf);
		}
		ByteBuffer expected = ByteBuffer.allocate(32);
		// Big-endian, the default for both ByteBuffer and RandomAccessFile: two fixed ints, then
		// width, height, count and offset as ints, then the timestamp as a long, 6 * 4 + 8 = 32
		// bytes.
		expected.putInt(54564565).putInt(1000).putInt(7).putInt(9).putInt(3).putInt(40).putLong(123456789L);
		assertArrayEquals(expected.array(), bytes(f));
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			FileHeader read = new FileHeader(raf);
			assertEquals(7, read.width);
			assertEquals(9, read.height);
			assertEquals(3, read.count);
			assertEquals(40, read.offset);
			assertEquals(123456789L, read.timestamp);
		}
	}

	@Test
	public void fileHeaderRefusesAWrongMagicNumber() throws Exception {
		File f = new File(dir, "bad");
		// The file is as long as a valid header, so only its leading values differ.
		Files.write(f.toPath(), new byte[32]);
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			assertThrows(Exception.class, () -> new FileHeader(raf));
		}
	}

	/** J241, J242: a posting index or point cache whose files are missing is not loaded and holds no entry. */
	@Test
	public void indexAndCacheWithoutFilesAreNotLoaded() {
		String none = new File(dir, "none").getPath();
		PostingIndex index = new PostingIndex(none);
		PointCache cache = new PointCache(none);
		assertFalse(index.getLoaded() || index.hasEntry(1, 2) || cache.isLoaded() || cache.hasEntry(1, 2));
	}

	@Test
	public void gridVolumesAndPlanesAreWrittenFromTheirData() throws Exception {
		Grid grid = new Grid(2, 2, 1);
		float[][][] v = grid.getFirstVolume();
		v[0][0][0] = 1.5f;
		v[1][0][0] = 2.5f;
		v[0][1][0] = 3.5f;
		v[1][1][0] = 4.5f;
		grid.getFirstMembrane()[1][0] = 7f;
		File f = new File(dir, "grid");
		ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			// Both writes reuse one 16-byte little-endian buffer and write one 2 x 2 layer of
			// floats each; the output order 1.5, 2.5, 3.5, 4.5 shows the first index varying
			// fastest, and the plane's [1][0] lands second.
			GridFileWriter.writeFloatVolume(raf, v, buffer, 2, 2, 1);
			GridFileWriter.writeFloatPlane(raf, grid.getFirstMembrane(), buffer, 2, 2);
		}
		ByteBuffer expected = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
		expected.putFloat(1.5f).putFloat(2.5f).putFloat(3.5f).putFloat(4.5f);
		expected.putFloat(0f).putFloat(7f).putFloat(0f).putFloat(0f);
		assertArrayEquals(expected.array(), bytes(f));
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			assertThrows(IOException.class, () -> GridFileWriter.writeFloatVolume(raf, v, buffer, 2, 2, 1));
		}
	}

	@Test
	public void segyTraceHeaderAndSamplesAreEncoded() {
		TraceHeaderFormat layout = new TraceHeaderFormat();
		FormatSpec number = new FormatSpec();
		number.name = "a";
		number.byteOffset = 8;
		FormatSpec flag = new FormatSpec();
		flag.name = "b";
		flag.byteOffset = 28;
		flag.type = DataType.Short;
		layout.add(number);
		layout.add(flag);
		ConnectionInfo source = new ConnectionInfo();
		source.getProperties().add("b", "");
		source.getProperties().add("a", "");
		SeismicTrace trace = new SeismicTrace();
		trace.getHeader().values = new int[] { 2, 77 };
		ByteBuffer header = ByteBuffer.allocate(240);
		header.put(0, (byte) 9);
		// The properties list b before a, and the values 2 then 77 end up in b and a, so configure
		// assigns header values in the order of the properties: 77 ends in byte 11 of field a at
		// offset 8, and 2 in byte 29 of the short b at offset 28.
		layout.configure(source.getProperties());
		// The 9 put at byte 0 is gone afterwards, so writing sets all 240 bytes, not just the two
		// fields.
		layout.writeTraceHeader(trace.getHeader(), header);
		byte[] expected = new byte[240];
		expected[11] = 77;
		expected[29] = 2;
		assertArrayEquals(expected, header.array());

		byte[] ibm = new byte[12];
		// Three samples go into 12 bytes, four per sample; 0f gives four zero bytes, and the
		// sample at bytes 4 to 7 converts back to -118.625 exactly.
		SampleEncoder.encode(ibm, new float[] { 1.0f, -118.625f, 0f }, 3);
		assertArrayEquals(new byte[] { 0x41, 0x10, 0, 0, (byte) 0xC2, 0x76, (byte) 0xA0, 0, 0, 0, 0, 0 }, ibm);
		assertEquals(-118.625f, Store.ibmFloat(ByteBuffer.wrap(ibm).getInt(4)));
	}

	@Test
	public void segyResamplingInterpolatesLinearly() {
		SampleFilter filter = new SampleFilterImpl();
		filter.setInput(new float[] { 0f, 10f, 20f }, 0f, 4f);
		float[] out = new float[5];
		// The inputs sit every 4 units from 0, so steps of 2 fall halfway between them: t = 2
		// gives (0 + 10) / 2 = 5.
		filter.resample(out, 0, 2f);
		assertArrayEquals(new float[] { 0f, 5f, 10f, 15f, 20f }, out, 1e-6f);
		out = new float[2];
		// With a step of 10 the second output lies past the last input at t = 8 and reads 0.
		filter.resample(out, 0, 10f);
		assertArrayEquals(new float[] { 0f, 0f }, out);
	}

	@Test
	public void formatSpecWritesOneFortyByteRecord() {
		FormatSpec spec = new FormatSpec();
		spec.name = "ABC";
		spec.byteOffset = 11;
		byte[] card = new byte[50];
		// The record fills bytes 5 to 44 with spaces, with the name at its start and byteOffset 11
		// written as the digits 12 at record positions 26 and 27; the bytes outside it stay zero.
		spec.writeRecord(card, 5);
		byte[] expected = new byte[50];
		for (int i = 5; i < 45; i++)
			expected[i] = ' ';
		expected[5] = 'A';
		expected[6] = 'B';
		expected[7] = 'C';
		expected[31] = '1';
		expected[32] = '2';
		assertArrayEquals(expected, card);
	}

	@Test
	public void volumeExporterProjectsSideAndTopSamplesIntoTheSurface() throws Exception {
		VolumeExporter exporter = new VolumeExporter();
		exporter.rotationX = 0;
		double[] angles = { 0, Math.PI, Math.PI / 2 };
		for (Record view : new Record[] { exporter.sideView.third, exporter.topView.third }) {
			int angle = view.getHeader().addColumn("", "", ColumnType.Double);
			for (double a : angles) {
				RecordEntry trace = view.newColumn();
				trace.getRow().setDouble(angle, a);
				trace.getData().write(new float[] { view == exporter.sideView.third ? 1f : 2f }, 1);
			}
		}
		// Traces pair by position, so the angles 0, pi and pi/2 give surface values -3000, 3000
		// and 0.
		exporter.projectPoints(null, 0);
		float[] z = new float[1];
		float[] expected = { -3000f, 3000f, 0f };
		for (int i = 0; i < 3; i++) {
			exporter.surface.get(i).getData().read(z);
			assertEquals(expected[i], z[0], 0.01f);
		}
		// a side trace without its top trace: the projection fails instead of leaving the surface as it was
		exporter.sideView.third.newColumn();
		assertThrows(IndexOutOfBoundsException.class, () -> exporter.projectPoints(null, 0));
	}
}
