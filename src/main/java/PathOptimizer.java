/*
 * Screens the rows of the measurement table, splits the accepted ones among a fixed number of
 * Walker objects and refines them over several multithreaded rounds, then publishes the result on
 * the display. compute first makes two passes over the rows with the same filters: the first
 * counts accepted points and then creates walkers sized from that count, and the second hands each
 * point to the current walker. It then runs iterations + 1 rounds, each starting one WalkerThread
 * per walker and polling until all have finished, and between rounds it retunes the display's
 * temperature and penalties. Finally the walkers' paths go through filterSamples into the
 * display's two channels, and results can be written back into the measurement table and
 * committed. The cancelled flag is checked throughout, and any exception is logged and turns into
 * a false return.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class PathOptimizer extends ProcessingStep implements TaskManager {

	public int walkerCount = 2; // number of walkers
	public int iterations = 10; // number of iterations
	public double maxDistance = 12000.0;
	public double minDistance = 0.0;
	public double clusterDistance = 1000.0;
	public int windowFrames = 3;
	public boolean reapplyPath = false;
	/**
	 * Reads the shared static text table, which the static initializer fills before any instance
	 * exists.
	 */
	public String valueColumnName = strings[0];
	public double valueOffset = 0.0;
	public Display display = AppContext2.getInstance().getDisplay();
	public boolean restrictDirections = false;
	public double directionStart = 0.0;
	public double directionRange = 0.7853981633974483;
	public boolean writeBack = false;
	/**
	 * compute clamps this to at least 100 before use and stores the clamped value back into the
	 * field.
	 */
	public double windowDistance = 20000.0;
	public double minWindowDistance = 200.0;
	/**
	 * Kept on only when splitParts is at least 2, unless the row count forces splitting.
	 */
	public boolean splitWindows = false;
	public int splitParts = 1;
	public boolean showReferences = false;
	public String referenceName = "";
	public String referenceColumnX = "";
	public String referenceColumnY = "";
	public String referenceColumnB = "";
	public String referenceColumnA = "";
	public static boolean bypass;
	/**
	 * Holds the step name, column names, status formats and log labels, each read by a fixed
	 * index.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[33];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 87;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Sets the inherited step state: enabled, visible, not done, not dirty, with a buffer size of
	 * 512.
	 */
	public PathOptimizer() {
		super();
		enabled = true;
		name = PathOptimizer.strings[1];
		done = false;
		bufferSize = 512;
		visible = true;
		dirty = false;
		if (bypass)
			AppContext2.counter++;
	}

	/**
	 * Builds a new channel from the source channel's samples, but the samples themselves are
	 * changed and reused rather than copied, so the source channel sees the same changes. Any
	 * exception is logged and gives null.
	 */
	protected ChannelData<Sample> filterSamples(DataTable params, String xColName,
			ChannelData<Sample> chanSource) {
		try {
			/*
			 * warning: the samples of the source channel are modified in place
			 */
			ChannelData channel = null;
			channel = new ChannelData();
			int n = params.columnIndex(xColName);
			for (Sample sample : (ArrayList<Sample>) (ArrayList) chanSource.getSamples()) {
				// Converts each sample position through the table column named by xColName.
				sample.position = params.convert(sample.position, n);
				// Turns the accumulated sums into averages per sample count and keeps the averaged
				// value as the sample's initial value.
				sample.value /= sample.count;
				sample.secondValue /= sample.count;
				sample.initialValue = sample.value;
				channel.add(sample, sample.position);
			}
			return channel;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	@Override
	public boolean compute(ViewCallbacks callbacks) {
		try {
			AppContext2 context = AppContext2.getInstance();
			long startTime = System.currentTimeMillis();
			// If the reference table cannot be loaded, the flag is cleared so that the later
			// updateReference calls are skipped.
			if (showReferences) {
				try {
					Dataset dataset = context.getDataset();
					String str1 = String.format(strings[13], referenceName);
					DataTable params = dataset.loadTable(referenceName, str1, 1000000);
					display.addReference(strings[7], params, referenceColumnX, referenceColumnY, referenceColumnA);
					display.addReference(strings[18], params, referenceColumnX, referenceColumnY, referenceColumnB);
				} catch (Exception e) {
					e.printStackTrace();
					showReferences = false;
				}
			}
			// One extra round is added on purpose: the final round (i == iterations) runs the
			// walkers but skips the display preparation and penalty tuning.
			int iterations = this.iterations + 1;
			TraceTable measurements = context.getMeasurementSet().getTable();
			int xCol = measurements.columnIndex(strings[10]);
			int yCol = measurements.columnIndex(strings[20]);
			int valCol = measurements.columnIndex(valueColumnName);
			double maxIntrawalkerDist = iterations * measurements.rowCount();
			double highestXVal = 0.0;

			DataTable cryoideParams = context.getPrimaryTable();
			Lookup cryoide1DLookup = context.getPrimaryLookup();
			int cryoide1DPosCol = cryoideParams.columnIndex(strings[5]);
			int cryoide1DAngleCol = cryoideParams.columnIndex(strings[28]);
			int cryoide1DAngle2Col = cryoideParams.columnIndex(strings[11]);
			int cryoide1DTempCol = cryoideParams.columnIndex(strings[14]);
			int cryoide1DContactCol = -9999;
			if (cryoideParams.hasColumn(strings[30]))
				cryoide1DContactCol = cryoideParams.columnIndex(strings[30]);

			DataTable cryoide2Params = context.getSecondaryTable();
			Lookup cryoide2DLookup = context.getSecondaryLookup();
			int cryoide2DPosCol = cryoide2Params.columnIndex(strings[5]);
			int cryoide2DAngleCol = cryoide2Params.columnIndex(strings[28]);
			int cryoide2DAngle2Col = cryoide2Params.columnIndex(strings[11]);
			int cryoide2DTempCol = cryoide2Params.columnIndex(strings[14]);

			AngleFilter angleFilter = new AngleFilter();
			angleFilter.setRange(directionStart, directionRange, true);
			// Write-back is turned on only if the measurement table has the target column;
			// contactCol stays -9999 otherwise.
			writeBack = writeBack && measurements.hasColumn(strings[23]);
			windowDistance = Math.max(windowDistance, 100.0);
			minWindowDistance = Math.max(minWindowDistance, 100.0);

			int contactCol = -9999;
			if (writeBack) {
				contactCol = measurements.columnIndex(strings[23]);
			}

			// create Walkers
			ArrayList<Walker> walkers = new ArrayList<>();
			splitWindows = splitWindows && splitParts >= 2;

			// Very large tables force splitting: 5,000,000,000 rows give splitParts of at least 1
			// + 2 = 3.
			if (measurements.rowCount() > 2000000000L) {
				splitParts = Math.max(splitParts, 1 + (int) (measurements.rowCount() / 2000000000L));
				splitWindows = true;
			}

			int pointCount = 0;
			int walkerIndex = 0;
			Walker walker = null;
			int walkerPoints = 0;
			int pointsPerWalker = 0;

			// Only points at a quarter of maxDistance or farther are subject to thinning.
			double splitDistance = maxDistance / 4.0D;

			// first run counts the usable points, second run hands them to the walkers
			for (int run = 0; run <= 1; run++) {
				pointCount = 0;
				// The counter is reset in each run so that both runs keep exactly the same far
				// points; otherwise the counts from run 0 would not match the points handed out in
				// run 1.
				int splitCounter = 0;

				if (run == 0)
					callbacks.setStatus(String.format(strings[26]));
				if (run == 1)
					callbacks.setStatus(String.format(strings[27]));
				for (long lv = 0L; lv < measurements.rowCount(); lv++) {
					if (cancelled) {
						break;
					}
					// When writing back, every visited row's target cell is first reset to -9999,
					// before any filter can skip it.
					if (contactCol >= 0 && run == 0) {
						measurements.setValue(lv, contactCol, -9999.0F);
					}

					int xValue = measurements.getInt(lv, xCol);
					int cryo1DRow1 = cryoide1DLookup.indexOf(xValue);
					int cryo1DRow2 = cryoide2DLookup.indexOf(measurements.getInt(lv, yCol));

					// Rows whose value plus valueOffset is below 10 are dropped, as are rows
					// flagged in either lookup table.
					float d = measurements.getFloat(lv, valCol) + (float) valueOffset;

					// skip points with a too low value or a flagged row
					if (d < 10.0F || cryoideParams.getFlag(cryo1DRow1, cryoide1DTempCol)
							|| cryoide2Params.getFlag(cryo1DRow2, cryoide2DTempCol))
						continue;

					double cryo1DX = cryoideParams.getDouble(cryo1DRow1, cryoide1DPosCol);
					double primaryY = cryoideParams.getDouble(cryo1DRow1, cryoide1DAngleCol);
					double cryo1DAngle2 = cryoideParams.getDouble(cryo1DRow1, cryoide1DAngle2Col);
					double lowestX = 0.0;
					if (cryoide1DContactCol >= 0) {
						lowestX = cryoideParams.getDouble(cryo1DRow1, cryoide1DContactCol);
					}

					double localX = cryoide2Params.getDouble(cryo1DRow2, cryoide2DPosCol);
					double secondaryY = cryoide2Params.getDouble(cryo1DRow2, cryoide2DAngleCol);
					double localXRightAngle = cryoide2Params.getDouble(cryo1DRow2, cryoide2DAngle2Col);

					double x0 = cryo1DX - localX;
					double y0 = primaryY - secondaryY;
					// The added 0.01 keeps the distance at least 0.1; for dx 3 and dy 4 it gives
					// sqrt(25.01), about 5.001.
					double dist = Math.sqrt(x0 * x0 + y0 * y0 + 0.01D);

					boolean c2 = true;
					if (restrictDirections && dist > 0.0D) {
						c2 = angleFilter.accepts(Math.atan2(y0, x0));
					}
					if (!c2 || dist <= minDistance || dist >= maxDistance) {
						continue;
					}

					// far points are thinned out when splitting into windows
					boolean selected;
					// With splitParts 3, the far points met at counter values 0, 3, 6 and so on
					// are kept, and the rest are dropped in both runs.
					if (splitWindows && dist >= splitDistance) {
						selected = false;
						if (splitCounter % splitParts == 0) {
							selected = run == 1;
							if (run == 0) {
								pointCount++;
							}
						}
						splitCounter++;
					} else {
						selected = run == 1;
						if (run == 0) {
							pointCount++;
						}
					}

					if (!selected) {
						continue;
					}

					// Only run 1 gets here, because run 0 always sets selected to false, so walker
					// has already been set at the end of run 0.
					walker.addPoint(d, cryo1DRow1, cryo1DRow2, lv);
					walkerPoints++;
					// the current walker is full, continue with the next one
					if (walkerPoints >= pointsPerWalker) {
						walker.closeSegment();
						walkerIndex++;
						if (walkerIndex < walkerCount) {
							walker = walkers.get(walkerIndex);
						}
						walkerPoints = 0;
					}

					pointCount++;
				}

				// Closes the partly filled segment of the last walker that still holds points.
				if (run == 1 && walkerPoints >= 1) {
					walker.closeSegment();
				}

				if (run == 0) {
					// create new walkers for the run that will follow
					pointsPerWalker = 20 + pointCount / walkerCount;
					// With 1000 counted points and 2 walkers, each walker takes up to 520 points,
					// so the first gets 520 and the second 480. A walkerCount of 0 throws on the
					// division, which the outer catch turns into false.
					for (int index = 0; index < walkerCount; index++) {
						walkers.add(new Walker(this, index, display, pointsPerWalker));
					}
					walkerIndex = 0;
					walker = walkers.get(walkerIndex);
				}
			}

			if (cancelled) {
				return false;
			}
			System.gc();
			System.gc();
			if (cancelled) {
				return false;
			}

			// The added 1 keeps the progress divisor non-zero when no point was accepted.
			long totalPaths = 1L + (long) pointCount * iterations;
			Log log = display.getLog();
			if (log != null) {
				display.getLog().writeHeader(strings[9]);
				display.getLog().writeLine(strings[32] + Double.toString(minDistance));
				display.getLog().writeLine(strings[2] + Double.toString(maxDistance));
				display.getLog().writeLine(strings[16] + Double.toString(clusterDistance));
				display.getLog().writeLine(strings[24] + Integer.toString(walkerCount));
				display.getLog().writeLine(strings[25] + Integer.toString(windowFrames));
				display.getLog().writeLine(strings[29] + valueColumnName);
				if (splitWindows && splitParts > 1) {
					display.getLog().writeLine(strings[12] + Integer.toString(splitParts));
				} else {
					display.getLog().writeLine(strings[4]);
				}

			}
			ChannelData chan1 = new ChannelData();
			ChannelData chan2 = new ChannelData();

			for (int i = 1; i <= iterations; ++i) {
				if (cancelled) {
					break;
				}

				String str = String.format(strings[8], i, iterations);
				callbacks.setStatus(str);
				if (i == iterations) {
					str = String.format(strings[3], i, iterations);
					callbacks.setStatus(str);
				}
				long lastTime = System.currentTimeMillis();

				Iterator<Walker> walkerIterator = walkers.iterator();
				Walker w1;

				while (walkerIterator.hasNext()) {
					w1 = walkerIterator.next();
					w1.iteration = i;
					w1.iterationCount = iterations;
				}

				if (i < iterations) {
					display.prepareIteration();
					// Temperature falls by 10 per round with a floor of 10: round 3 gives 70, and
					// round 9 and later give 10.
					display.temperature = 100.0F - 10.0F * i;
					display.temperature = Math.max(display.temperature, 10.0F);
					if (showReferences) {
						display.updateReference(strings[18], strings[7]);
					}
				}

				// The strategy switch happens once, at round 2 * iterations / 3; with 11 rounds
				// that is round 7.
				if (i == 2 * iterations / 3) {
					walkerIterator = walkers.iterator();

					while (walkerIterator.hasNext()) {
						w1 = walkerIterator.next();
						w1.strategy.setMode(3);
					}
				}

				// New threads are created each round because a finished Java thread cannot be
				// started again.
				ArrayList<WalkerThread> threads = new ArrayList<>();
				Iterator<WalkerThread> iterator;
				walkerIterator = walkers.iterator();
				while (walkerIterator.hasNext()) {
					w1 = walkerIterator.next();
					threads.add(new WalkerThread(this, w1));
				}

				iterator = threads.iterator();

				while (iterator.hasNext()) {
					WalkerThread thread = iterator.next();
					thread.start();
				}

				System.out.println(strings[31]);
				iterator = threads.iterator();

				boolean restart = true;
				while (iterator.hasNext()) {
					WalkerThread thread = iterator.next();
					if (!thread.isAlive()) {
						System.out.println(strings[22]);
					}
				}

				// wait for all threads, reporting progress about once a second
				while (restart) {
					restart = false;
					iterator = threads.iterator();

					while (iterator.hasNext()) {
						WalkerThread thread = iterator.next();
						// Polls every 100 ms until no thread is alive.
						if (!restart && thread.isAlive()) {
							restart = true;
						}
					}
					if (restart) {
						Thread.sleep(100L);

					}
					long nowTime = System.currentTimeMillis();
					// About once a second, progress is the walkers' summed progress as a
					// percentage of pointCount * iterations + 1.
					if (nowTime - lastTime > 1000L) {
						long finalized = 0L;
						walkerIterator = walkers.iterator();

						while (walkerIterator.hasNext()) {
							w1 = walkerIterator.next();
							finalized += w1.progress;
						}

						callbacks.setProgress(100.0D * finalized / totalPaths);
						lastTime = nowTime;
					}
				}

				System.out.println(strings[6]);

				if (i < iterations) {
					if (!cancelled) {
						float normalPenalty = 1.04F;
						float originalPathOverToSmallPenalty = 0.96F;
						float goodWalkerFact = 0.5F;
						int fixedNrOfWinFrames = 10;
						int aroundPointDist = 0;

						// With 11 rounds, rounds 1 to 3 use an around-point distance of 3, rounds
						// 4 to 7 use 1, and later rounds use 0.
						if (i <= iterations / 3) {
							aroundPointDist = 3;
						}
						if (i > iterations / 3 && i <= 2 * iterations / 3) {
							aroundPointDist = 1;
						}
						boolean enableLocalic = true;
						float localPenaltyInc = 20.0f;
						// The penalties tighten toward 1 in steps: from round 2, and again from
						// round 6, where the window frame count comes from windowFrames.
						if (i >= 2) {
							normalPenalty = 1.015f;
							originalPathOverToSmallPenalty = 0.985f;
							fixedNrOfWinFrames = 8;
							localPenaltyInc = 15.0f;
						}
						if (i >= 6) {
							goodWalkerFact = 0.2f;
							normalPenalty = 1.005f;
							originalPathOverToSmallPenalty = 0.995f;
							fixedNrOfWinFrames = windowFrames;
							localPenaltyInc = 10.0f;
						}
						if (i < iterations) {
							display.adjustPenalties(fixedNrOfWinFrames, aroundPointDist, normalPenalty,
									originalPathOverToSmallPenalty, goodWalkerFact, iterations, i,
									localPenaltyInc, enableLocalic);
						}
						if (reapplyPath) {
							display.applyPath(display.getPath());
						}
					}

					// The display is scaled up by 1% after each of the first five rounds, but
					// never after the final round.
					if (i <= 5) {
						display.scaleBy(1.01F);
					}
					if (showReferences) {
						display.updateReference(strings[18], strings[7]);
					}
					display.refresh();
				}

				double scoreSum = 0.0D;

				double walkerScore;
				// The loop's update step adds each walker's score after the body reads it, so
				// scoreSum is the total used for the logged average.
				for (walkerIterator = walkers.iterator(); walkerIterator.hasNext(); scoreSum += walkerScore) {
					w1 = walkerIterator.next();
					walkerScore = w1.score;
				}

				if (display.getLog() != null) {
					String str1 = String.format(strings[19], i, scoreSum / walkers.size());
					display.getLog().write(str1);
				}
				display.refresh();
			}

			display.finishIterations();
			if (!cancelled) {
				Iterator<Walker> iterator = walkers.iterator();

				while (iterator.hasNext()) {
					Walker w1 = iterator.next();
					// Each walker adds its secondary path to chan2 and its primary path to chan1,
					// and the two channels are then averaged against the secondary and primary
					// tables.
					w1.collect(chan2, w1.secondaryPath);
					w1.collect(chan1, w1.primaryPath);
				}

				display.primaryChannel = filterSamples(cryoideParams, strings[10], chan1);
				display.secondaryChannel = filterSamples(cryoide2Params, strings[20], chan2);
				display.applyPath(display.getPath());
				display.finalizeResult();

			}
			if (!cancelled && writeBack) {
				try {
					// write the walkers' results back into the measurement table
					for (int index = 0; index < walkers.size(); ++index) {
						Walker walker2 = walkers.get(index);

						for (int row = 0; row < walker2.results.rowCount(); ++row) {
							int value = walker2.results.getInt(row, walker2.valueColumn);
							long major = walker2.results.getInt(row, walker2.majorColumn);
							// Each result row addresses its measurement row as minor + major *
							// 1,000,000; for example, major 2 and minor 15 give row 2,000,015. The
							// changes are committed only after all walkers are written, and a
							// failure is rethrown to the outer catch.
							measurements.setValue(walker2.results.getInt(row, walker2.minorColumn) + major * 1000000L,
									contactCol, value);
						}
					}

					measurements.commit();
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}

			if (display.getLog() == null) {
				return !cancelled;
			}
			if (!cancelled) {
				display.getLog().writeLine(strings[17]);
				// The elapsed milliseconds are narrowed to int before being divided into whole
				// seconds.
				int time = (int) (System.currentTimeMillis() - startTime) / 1000;
				display.getLog().writeLine(strings[21] + TimeFormat.format(time));
			} else {
				display.getLog().writeLine(strings[15]);
			}

			display.getLog().close();
			return !cancelled;
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}
}
