/*
 * Builds a per-cell spectrum summary over a row/column grid from a table of traces, then writes it
 * to two binary files along with two grid configs and a metadata file. compute sizes and zeroes
 * the shared grid arrays from primaryGrid, reads the trace table in batches of 1000 and hands each
 * batch to processTraces. processTraces samples the batch, optionally adds curve values through
 * accumulateTrace, estimates a spectrum for each qualifying row and adds it into a square of
 * neighbouring cells. Once every batch is read, writeBinaryFiles packs the accumulated grids, and
 * compute then saves the configs and metadata under outputDir.
 */
import java.nio.ByteBuffer;

public class TraceGridTask
	extends ProcessingStep
{
	public Session sampler = AppContext2.getSession();
	public String sourceTag = AppContext2.getInstance().getDataName();
	public boolean useCurves;
	public String projectKey;
	public String channelKey;
	/**
	 * Half-width of the square of cells each trace is added to; 1 gives a 3x3 block of nine cells.
	 */
	public int smoothRadius = 1;
	public float stepSize = 4;
	public float minValue = 0;
	public float maxValue = 1000;
	public int sampleCount;
	public double windowStart = 12000;
	public double windowWidth = 33;
	public double lowThreshold = 1200;
	public double highThreshold = 7000;
	public int componentCount = 5;

	public String outputDir;
	public Config primaryGrid;
	public Config secondaryGrid;
	public int minRow, maxRow, rowCount;
	public int minCol, maxCol, colCount;
	/**
	 * Indexed [row - minRow][col - minCol][sample], with sampleCount samples per cell, so grid
	 * coordinates must be shifted by the minima before use.
	 */
	public float[][][] spectra;
	public float[][] sumGrid;
	public float[][] scaleGrid;
	public SpectrumEstimator spectrumEstimator = new SpectrumEstimator();

	public DataTable primaryCurve = null;
	public Lookup primaryCurveCtx = null;
	public int primaryCurveIdx = 0;

	public DataTable secondaryCurve = null;
	public Lookup secondaryCurveCtx = null;
	public int secondaryCurveIdx = 0;

	public ConfigNode metadata = new ConfigNode();
	public String metaPath;

	/**
	 * Must run before any batch is processed, because accumulateTrace reads the curve tables and
	 * lookups set here. When useCurves is false they stay null, and accumulateTrace returns early
	 * too. A failure is rethrown so that compute stops and returns false.
	 */
	protected void initCurves() throws Exception
	{
		try
		{
			if(!useCurves)
				return;

			Dataset ds = AppContext2.getInstance().getDataset(projectKey);
			String path = String.format(strings[2], channelKey);
			primaryCurve = ds.createTable(strings[1], path, ColumnNames.DEFAULT);

			primaryCurveCtx = primaryCurve.getLookup();
			primaryCurveIdx = primaryCurve.indexOf(channelKey);

			path = String.format(strings[0], channelKey);
			secondaryCurve = ds.createTable(strings[3], path, ColumnNames.DEFAULT);

			secondaryCurveCtx = secondaryCurve.getLookup();
			secondaryCurveIdx = secondaryCurve.indexOf(channelKey);
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
			throw error;
		}
	}

	/**
	 * For each row it resolves two position values to curve rows, sums the two curve values and
	 * adds the sum to the row's store. processTraces calls it right after sampling and before it
	 * copies that store into the spectrum buffer.
	 */
	protected void accumulateTrace(Record rows)
	{
		try
		{
			if(!useCurves)
				return;

			int posColumn1 = rows.getParams().findIndex(strings[9], strings[30]);

			int posColumn2 = rows.getParams().findIndex(strings[9], strings[29]);

			for(int j = 0; j < rows.getRowCount(); j++)
			{
				float py = 0;
				RecordEntry values = rows.getColumn(j);
	
				int posX1 = values.getValues().get(posColumn1);
				int pos1 = primaryCurveCtx.resolveFirstIndex(posX1);
				py += primaryCurve.valueAt(pos1, primaryCurveIdx);
	
				int posX2 = values.getValues().get(posColumn2);
				int pos2 = secondaryCurveCtx.resolveFirstIndex(posX2);
				py += secondaryCurve.valueAt(pos2, secondaryCurveIdx);
			
				values.getStore().add(py);
			}
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
		}
	}

	public float meanAbs(float[] trace)
	{
		try
		{
			float r = 0;
	
			for(int i = 0; i < trace.length; i++)
				r += Math.abs(trace[i]);
	
			// An empty trace gives 0f / 0, which is NaN rather than an exception; processTraces
			// skips rows whose mean is NaN.
			return r / trace.length;
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
			return 0;
		}
	}

	protected void processTraces(Record rows)
	{
		try
		{
			if(rows.size() < 1)
				return;

			rows = sampler.sample(rows);

			accumulateTrace(rows);

			int yPos = rows.getParams().findIndex(strings[9], strings[7]);
			int xPos = rows.getParams().findIndex(strings[9], strings[5]);
			int stPos = rows.getParams().findIndex(strings[9], strings[6]);
			rows.getParams().findIndex(strings[9], strings[8]);
			// Starts at length 10 and is replaced only when a row's store has a different length,
			// so rows of equal length share one buffer.
			float[] spectrum = new float[10];

			for(int i = 0; i < rows.getRowCount(); i++)
			{
				RecordEntry col = rows.getColumn(i);
				
				double trackPos = col.getValues().getDouble(stPos);

				// Both bounds are inclusive, so with the defaults a track position of 1200 or 7000
				// is kept and 1199.9 is dropped.
				if(!((trackPos >= lowThreshold) && (trackPos <= highThreshold)))
					continue;

				if(!col.isDirty())
					continue;

				if(!col.getFlag())
					continue;

				if(spectrum.length != col.getStore().length())
					spectrum = new float[col.getStore().length()];
	
				col.getStore().fill(spectrum);
	
				float first = col.getStore().getFirst();
				float last = col.getStore().getLast();
	
				spectrumEstimator.estimate((float) windowStart, spectrum, first, last, (float) trackPos, (float) windowWidth);
				float[] result = spectrumEstimator.getResult();

				float meanAmplitude = meanAbs(result);

				if(Float.isNaN(meanAmplitude))
					continue;
	
				double x = col.getValues().getDouble(xPos);
				double y = col.getValues().getDouble(yPos);
				
				primaryGrid.locate(x, y);
	
				int aRow = primaryGrid.centerRow;
				int aCol = primaryGrid.centerCol;
	
				// spread the trace over the neighbouring grid cells
				for(int row = aRow - smoothRadius; row <= aRow + smoothRadius; row++)
				for(int col2 = aCol - smoothRadius; col2 <= aCol + smoothRadius; col2++)
				{
					// Cells outside the grid are skipped, not clamped. For example, with minRow 10
					// and a centre row of 10, row 9 is dropped and rows 10 and 11 land at indices
					// 0 and 1.
					if((row < this.minRow) || (row > this.maxRow))
						continue;
	
					if((col2 < this.minCol) || (col2 > this.maxCol))
						continue;
	
					sumGrid[row - this.minRow][col2 - this.minCol] += meanAmplitude;
	
					float[] target = spectra[row - this.minRow][col2 - this.minCol];
	
					for(int k = 0; k < target.length; k++)
					{
						target[k] += result[k];
					}
				}
			}
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
		}
	}

	public void resolveOutputDir()
	{
		try
		{
			String basedir = AppContext2.getInstance().getDataRoot();

			outputDir = FileUtil.join(FileUtil.join(basedir, strings[4]), sourceTag);
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
		}
	}

	protected void writeBinaryFiles()
	{
		try
		{
			// Two bytes per 16-bit sample and four bytes per float component. With 250 samples and
			// a 100x100 grid, the first buffer needs 5,000,000 bytes.
			int sizeBytes1 = 2 * colCount * rowCount * sampleCount;
			int sizeBytes2 = 4 * colCount * rowCount * componentCount;
			ByteBuffer gridBuf = BufferPool.acquire(0, sizeBytes1);
			ByteBuffer scaleBuf = BufferPool.acquire(1, sizeBytes2);

			gridBuf.rewind();
			scaleBuf.rewind();

			for(int row = 0; row < rowCount; row++)
			for(int col = 0; col < colCount; col++)
			{
				float[] source = spectra[row][col];

				// The floor keeps an all-zero cell from dividing by zero; its samples stay 0 after
				// scaling.
				float peak = 1e-30f;

				for(int i = 0; i < sampleCount; i++)
				{
					peak = Math.max(peak, Math.abs(source[i]));
				}

				// scale the cell's spectrum into the 16-bit range
				float scale = 30000.0f / peak;

				for(int i = 0; i < sampleCount; i++)
				{
					// Because the peak is the largest magnitude, every scaled value lies within
					// ±30000 and fits a short. For example, a peak of 15000 gives a scale of 2, so
					// 15000 is written as 30000.
					short v = (short)(scale * source[i]);
					gridBuf.putShort(v);
				}

				scaleGrid[row][col] = scale;

				scaleBuf.putFloat(sumGrid[row][col]);
				scaleBuf.putFloat(scaleGrid[row][col]);

				// Each cell's record is padded to componentCount floats after its sum and scale;
				// with the default of 5 that adds three -9999 entries.
				for(int i = 2; i < componentCount; i++)
					scaleBuf.putFloat(-9999);
			}

			String file1 = outputDir + strings[26];
			String file2 = outputDir + strings[27];

			java.io.RandomAccessFile f2 = null;

			// Only the first sizeBytes bytes of each buffer's backing array are written, since the
			// pooled buffers are requested at those sizes.
			f2 = new java.io.RandomAccessFile(file1, strings[25]);
			f2.write(gridBuf.array(), 0, sizeBytes1);
			f2.close();

			f2 = new java.io.RandomAccessFile(file2, strings[25]);
			f2.write(scaleBuf.array(), 0, sizeBytes2);
			f2.close();
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
		}
	}

	@Override
	public boolean compute(ViewCallbacks viewCallbacks)
	{
		try
		{
			AppContext2 app = AppContext2.getInstance();

			primaryGrid = app.newConfig();
			secondaryGrid = app.newConfig();

			// Rounds the sample count to the nearest integer; the defaults give (int)(0.5 + 1000 /
			// 4) = 250.
			sampleCount = (int)(0.5 + (maxValue - minValue) / stepSize);

			spectrumEstimator.init(sampleCount, minValue, stepSize);

			minRow = primaryGrid.getMinRow();
			maxRow = primaryGrid.getMaxRow();
			rowCount = maxRow - minRow + 1;
	
			minCol = primaryGrid.getMinCol();
			maxCol = primaryGrid.getMaxCol();
			colCount = maxCol - minCol + 1;
	
			spectra = new float[rowCount][colCount][sampleCount];
			sumGrid = new float[rowCount][colCount];
			scaleGrid = new float[rowCount][colCount];
	
			// Clears every cell's sum and spectrum so that accumulation starts at zero.
			for(int row = this.minRow; row <= this.maxRow; row++)
			for(int col = this.minCol; col <= this.maxCol; col++)
			{
				sumGrid[row - minRow][col - minCol] = 0;

				float[] target = spectra[row - this.minRow][col - this.minCol];

				for(int i = 0; i < target.length; i++)
					target[i] = 0;
			}
	
			initCurves();

			int bufferSize = 1000;
			Record rows = new Record();
			long startValue = 0;

			TraceTable sampleTable = app.getTable().open();
			sampleTable.getCount();

			// Progress is the percentage of the table read so far. The count is read again on each
			// pass, and the last batch may ask for rows past the end.
			while(!cancelled && (startValue < sampleTable.getCount()))
			{
				viewCallbacks.setValue(100.0 * startValue / sampleTable.getCount());

				// The record is reused for every batch, so its dirty flag is reset before each
				// fill.
				rows.setDirty(false);

				System.gc();
				System.gc();

				app.fill(rows, startValue, bufferSize, true);

				processTraces(rows);

				startValue += bufferSize;
			}

			// A cancelled run returns without writing any output files.
			if(cancelled)
				return false;

			resolveOutputDir();

			writeBinaryFiles();

			String file = outputDir + strings[20];
			primaryGrid.save(file);
	
			file = outputDir + strings[16];
			secondaryGrid.save(file);
	
			metaPath = outputDir + strings[14];
	
			// Records every setting and grid size needed to read back the two binary files
			// alongside the saved configs.
			metadata.put(strings[17], windowStart);
			metadata.put(strings[24], highThreshold);
			metadata.put(strings[23], lowThreshold);
			metadata.put(strings[21], windowWidth);
			metadata.put(strings[11], minValue);
			metadata.put(strings[12], maxValue);
			metadata.put(strings[19], stepSize);
			metadata.put(strings[15], smoothRadius);
			metadata.put(strings[13], sampleCount);
			metadata.put(strings[22], rowCount);
			metadata.put(strings[18], colCount);
			metadata.put(strings[10], componentCount);
	
			metadata.save(metaPath);

			return true;
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
			return false;
		}
	}

	public TraceGridTask()
	{
		try
		{
			// The name comes from the string table, which the static block has already filled when
			// the class was loaded.
			enabled = true;
			name = strings[28];
			done = false;
			bufferSize = 1024;
		}
		catch(Exception error)
		{
			ErrorLog.log(error);
		}
	}

	private static final String[] strings;
	static
	{
		// encoded string table, decoded by a rolling xor
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		String[] decoded = new String[encoded.length];

		// Each character is XORed with one of five keys, chosen by its position modulo 5, and each
		// decoded string is interned.
		for(int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();

			for(int i = 0; i < chars.length; i++)
			{
				int key;

				switch(i % 5)
				{
					case 0: key = 50; break;
					case 1: key = 24; break;
					case 2: key = 116; break;
					case 3: key = 119; break;
					default: key = 85; break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}
}
