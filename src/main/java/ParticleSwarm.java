/*
 * Fits a shared CurveData model to session rows that each link a provider table entry and a
 * patient table entry, using several threads over repeated passes. compute first screens session
 * rows by offset-adjusted depth, present capacity values, direction and planar distance,
 * optionally keeping only every groupSize-th row, and packs the kept row indices into Particle
 * buffers. Each non-final pass copies the shared model into every particle, runs one Worker thread
 * per particle, polls them until all finish, then merges the particle models back and adjusts the
 * shared model. The adjustment schedule tightens after passes 2 and 4. Afterwards particle
 * statistics become normalized provider and patient records, and per-row results can be written
 * back to the session.
 */
import java.util.ArrayList;

public class ParticleSwarm extends ProcessingStep implements TaskManager {

    /**
     * Filled once by the static block; indexes into it serve as column names, log labels and
     * format patterns in compute.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the position modulo 5, so the same five-value mask
                // repeats along every entry.
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Sets how many Particle buffers and Worker threads exist; compute divides by it when sizing
     * buffers, so it must be at least 1.
     */
    public int threadCount;
    /**
     * compute runs iterations + 1 passes; only the first iterations passes copy, merge and adjust
     * the model.
     */
    public int iterations;
    /**
     * With minDistance it forms an open range: a row is kept only if minDistance < distance <
     * maxDistance.
     */
    public double maxDistance;

    {
        threadCount = 2;
        iterations = 10;
        maxDistance = 12000.0D;
    }

    public double minDistance;

    {
        minDistance = 0.0D;
    }

    /**
     * Within compute it only appears in the log header.
     */
    public double limit;

    {
        limit = 1000.0D;
    }

    /**
     * From pass 4 on it replaces the adjustment's window argument, and it is logged.
     */
    public int sampleCount;

    {
        sampleCount = 3;
    }

    /**
     * When true, each adjusted pass ends by restoring the model to its best recorded state.
     */
    public boolean restartEnabled;

    {
        restartEnabled = false;
    }

    /**
     * Session column read as the depth of each row; the default comes from the string table.
     */
    public String fieldName;

    {
        fieldName = strings[31];
    }

    /**
     * Added to every depth before the below-20 check and before the depth is handed to a particle.
     */
    public double offset;

    {
        offset = 0.0D;
    }

    /**
     * Shared across threads only through copyFrom at the start of a pass and mergeInto after all
     * workers finish.
     */
    public CurveData model = new CurveData();
    /**
     * When true, rows whose direction atan2(dy, dx) from patient to provider falls outside the
     * AngleFilter range are dropped.
     */
    public boolean enforceMinimum;

    {
        enforceMinimum = false;
    }

    /**
     * Bounds in radians passed to AngleFilter.setRange; the default upper bound is pi/4.
     */
    public double angleLow;

    {
        angleLow = 0.0D;
    }

    public double angleHigh;

    {
        angleHigh = 0.7853981633974483D;
    }

    /**
     * compute clears this field for good when the session lacks the heading column. When set,
     * every visited row's heading is reset to -9999 and later filled from particle results.
     */
    public boolean hasHeading;

    {
        hasHeading = false;
    }

    /**
     * compute raises this and spanStep to at least 100 but does not otherwise read them.
     */
    public double maxSpan;

    {
        maxSpan = 20000.0D;
    }

    public double spanStep;

    {
        spanStep = 200.0D;
    }

    /**
     * Thinning applies only when this is true and groupSize is at least 2; compute also forces it
     * on for very large sessions.
     */
    public boolean groupSizeSet;

    {
        groupSizeSet = false;
    }

    public int groupSize;

    {
        groupSize = 1;
    }

    /**
     * Enables importing into the model before the passes and exporting after each adjusted pass; a
     * failed import turns it off.
     */
    public boolean exportEnabled;

    {
        exportEnabled = false;
    }

    /**
     * outputName names the created table; the paths below are passed to model.importData.
     */
    public String outputName;

    {
        outputName = "";
    }

    public String inputPath;

    {
        inputPath = "";
    }

    public String reportFile;

    {
        reportFile = "";
    }

    public String summaryFile;

    {
        summaryFile = "";
    }

    public String exportFile;

    {
        exportFile = "";
    }

    /**
     * Sets the flags and buffer size inherited from ProcessingStep; the display name comes from
     * the string table.
     */
    public ParticleSwarm() {
        enabled = true;
        name = strings[32];
        experimental = false;
        bufferSize = 512;
        visible = true;
        interactive = false;
    }

    /**
     * Mutates each point in place: resolves its key through the named column, turns valueSum and
     * weightSum into means by dividing by count, and records the mean as initialValue. For
     * example, valueSum 30 and count 3 gives 10. Points are then re-keyed into a new Records.
     * Returns null after reporting any exception.
     */
    protected Records<KeySums> normalizeRecords(DataTable dataTable, String columnName, Records<KeySums> pointSet) {
        try {
            Records<KeySums> normalized = new Records<>();
            int columnIndex = dataTable.columnIndex(columnName);
            for (KeySums point : pointSet.items()) {
                point.key = dataTable.resolve(point.key, columnIndex);
                point.valueSum /= point.count;
                point.weightSum /= point.count;
                point.initialValue = point.valueSum;
                normalized.put(point, point.key);
            }
            return normalized;
        } catch (Exception ex) {
            ErrorLog.report(ex);
            return null;
        }
    }

    /**
     * Returns true only when the run was not cancelled and nothing threw; every exception is
     * reported and yields false.
     */
    @Override
    public boolean compute(ViewCallbacks progressUi) {
        try {
            AppContext2 context = AppContext2.getInstance();
            long startTime = System.currentTimeMillis();
            if (exportEnabled)
                try {
                    TableFactory tableFactory = context.getTableFactory();
                    DataTable modelTable = tableFactory.createTable(outputName, String.format(strings[19], outputName), 1000000);
                    this.model.importData(strings[17], modelTable, inputPath, reportFile, exportFile);
                    this.model.importData(strings[4], modelTable, inputPath, reportFile, summaryFile);
                } catch (Exception mrf) {
                    mrf.printStackTrace();
                    exportEnabled = false;
                }
            // Shadows the field; with the default 10 this gives 11 passes, where pass 11 only runs
            // the workers.
            int iterations = this.iterations + 1;
            TraceTable session = context.getSessionStore().getSession();
            int ucXColumn = session.columnIndex(strings[27]);
            int ucYColumn = session.columnIndex(strings[28]);
            int ucDepthCol = session.columnIndex(fieldName);
            DataTable providerTable = context.getProviderTable();
            Lookup grid = context.getProviderLookup();
            int px = providerTable.columnIndex(strings[5]);
            int py = providerTable.columnIndex(strings[9]);
            int facility = providerTable.columnIndex(strings[29]);
            int capacityField = providerTable.columnIndex(strings[16]);
            // -9999 marks an absent column; later checks test for >= 0.
            int dateCol = -9999;
            if (providerTable.hasColumn(strings[20]))
                dateCol = providerTable.columnIndex(strings[20]);
            DataTable patientTable = context.getPatientTable();
            Lookup patientGrid = context.getPatientLookup();
            int upX = patientTable.columnIndex(strings[5]);
            int upY = patientTable.columnIndex(strings[9]);
            int upFacility = patientTable.columnIndex(strings[29]);
            int upField = patientTable.columnIndex(strings[16]);
            AngleFilter angleFilter = new AngleFilter();
            angleFilter.setRange(angleLow, angleHigh, true);
            if (hasHeading && !session.hasColumn(strings[1]))
                hasHeading = false;
            maxSpan = Math.max(maxSpan, 100);
            spanStep = Math.max(spanStep, 100);
            int headingCol = -9999;
            if (hasHeading)
                headingCol = session.columnIndex(strings[1]);
            progressUi.setHint(String.format(strings[2]));
            if ((!groupSizeSet) || (groupSize < 2))
                groupSizeSet = false;
            int windowIndex = 0;
            int winningIndex = 0;
            // The index array is sized to the row count. Above the threshold, groupSize is raised
            // so the array fits an int. For 5,000,000,000 rows: 1 + 5e9/2e9 = 3, groupSize becomes
            // at least 3, and the length becomes 1,666,666,666.
            long heavyThreshold = 2000000000;
            int winnerCount = (int) session.rowCount();
            if (session.rowCount() > heavyThreshold) {
                winnerCount = 1 + (int) (session.rowCount() / heavyThreshold);
                groupSize = Math.max(groupSize, winnerCount);
                groupSizeSet = true;
                winnerCount = (int) (session.rowCount() / groupSize);
            }
            long[] winningIndices = new long[winnerCount];
            for (long i = 0; i < session.rowCount(); i++) {
                if (cancelled)
                    break;
                // Resetting here leaves -9999 on every visited row that no particle later fills.
                if (headingCol >= 0)
                    session.setFloat(i, headingCol, -9999f);
                int providerIndex = grid.indexOf(session.getInt(i, ucXColumn));
                int patientIndex = patientGrid.indexOf(session.getInt(i, ucYColumn));
                // Rows with adjusted depth below 20 are skipped; depth 15 with offset 10 gives 25
                // and is kept.
                float trainingDepth = session.getFloat(i, ucDepthCol) + (float) offset;
                if (trainingDepth < 20)
                    continue;
                if (providerTable.isMissing(providerIndex, capacityField)
                        || patientTable.isMissing(patientIndex, upField))
                    continue;
                double depotX = providerTable.getDouble(providerIndex, px);
                double depotY = providerTable.getDouble(providerIndex, py);
                providerTable.getDouble(providerIndex, facility);
                if (dateCol >= 0) {
                    providerTable.getDouble(providerIndex, dateCol);
                }
                double p = patientTable.getDouble(patientIndex, upX);
                double q = patientTable.getDouble(patientIndex, upY);
                patientTable.getDouble(patientIndex, upFacility);
                double dx = depotX - p;
                double dy = depotY - q;
                // The added 0.01 keeps the distance positive when both points coincide, giving 0.1
                // instead of 0.
                double distance = Math.sqrt((dx * dx) + (dy * dy) + 0.01);
                boolean hasIterated20 = true;
                if (enforceMinimum && distance > 0) {
                    double heading = Math.atan2(dy, dx);
                    hasIterated20 = angleFilter.accepts(heading);
                }
                // windowIndex only advances in grouped mode, so this cap only stops grouped
                // collection.
                if (windowIndex >= winnerCount)
                    continue;
                if (!hasIterated20)
                    continue;
                if (!(distance > minDistance) || !(distance < maxDistance))
                    continue;
                // Without grouping, every row that passed all checks is stored.
                if (!groupSizeSet) {
                    winningIndices[winningIndex++] = i;
                    continue;
                }
                // Keep only every groupSize-th accepted row.
                if (windowIndex % groupSize == 0) {
                    winningIndices[winningIndex++] = i;
                }
                windowIndex++;
            }
            if (cancelled)
                return false;
            ArrayList<Particle> particles = new ArrayList<Particle>();
            // Each buffer holds an equal share plus 20. For example, 1000 kept rows and 2 threads
            // give 520 slots each.
            int bucketSize = 20 + winningIndex / threadCount;
            for (int k = 0; k < threadCount; ++k) {
                particles.add(new Particle(this, k, model, bucketSize));
            }
            // Rows fill particle 0 until its buffer is full, then particle 1 and so on, so
            // consecutive session rows share a particle.
            int ricker = 0;
            Particle sensitiveParticle = particles.get(ricker);
            progressUi.setHint(String.format(strings[24]));
            for (int i = 0; (i < winningIndex) && (!cancelled); ++i) {
                long index = winningIndices[i];
                int depotIndex = grid.indexOf(session.getInt(index, ucXColumn));
                int patientIndex = patientGrid.indexOf(session.getInt(index, ucYColumn));
                float facilityDepth = session.getFloat(index, ucDepthCol) + (float) offset;
                sensitiveParticle.add(facilityDepth, depotIndex, patientIndex, index);
                if (sensitiveParticle.size >= sensitiveParticle.buffer.length) {
                    boolean heavyX = false;
                    ricker++;
                    if (ricker < threadCount) {
                        heavyX = true;
                    }
                    if (heavyX) {
                        sensitiveParticle = particles.get(ricker);
                    }
                }
            }
            System.gc();
            System.gc();
            if (cancelled)
                return false;
            // Upper bound on worker progress units for the percentage. For example, 1000 rows over
            // 11 passes gives 11001; the added 1 keeps the divisor nonzero.
            long totalSteps = 1 + ((long) winningIndex) * iterations;
            // Writes the run parameters once before the passes; grouped and ungrouped runs log
            // different lines.
            if (model.getLog() != null) {
                model.getLog().beginSection(strings[10]);
                model.getLog().addLine(strings[18] + Double.toString(minDistance));
                model.getLog().addLine(strings[0] + Double.toString(maxDistance));
                model.getLog().addLine(strings[8] + Double.toString(limit));
                model.getLog().addLine(strings[25] + Integer.toString(threadCount));
                model.getLog().addLine(strings[6] + Integer.toString(sampleCount));
                model.getLog().addLine(strings[15] + fieldName);
                if (!groupSizeSet || groupSize <= 1) {
                    model.getLog().addLine(strings[11]);
                } else {
                    model.getLog().addLine(strings[23] + Integer.toString(groupSize));
                }
            }
            Records<KeySums> trainingData = new Records<>();
            Records<KeySums> testingData = new Records<KeySums>();
            for (int networkIndex = 1; networkIndex <= iterations; ++networkIndex) {
                if (cancelled)
                    break;
                progressUi.setHint(String.format(strings[30], networkIndex, iterations));
                if (networkIndex == iterations)
                    progressUi.setHint(String.format(strings[14], networkIndex, iterations));
                long lastUpdate = System.currentTimeMillis();
                for (Particle particle : particles) {
                    particle.iteration = networkIndex;
                    particle.iterationCount = iterations;
                }
                // Step size falls 10 per pass with a floor of 10: pass 1 gives 90, pass 5 gives
                // 50, pass 9 and later give 10. The final pass skips this, so particles keep the
                // models they already have.
                if (networkIndex < iterations) {
                    model.resetStatistics();
                    model.stepSize = 100 - (10 * networkIndex);
                    model.stepSize = Math.max(model.stepSize, 10);
                    if (exportEnabled) {
                        model.exportData(strings[4], strings[17]);
                    }
                    for (Particle p : particles) {
                        p.model.copyFrom(model);
                        p.model.resetStatistics();
                        p.model.stepSize = model.stepSize;
                    }
                }
                // All workers start together; the loop below waits for every one before the model
                // is touched again.
                ArrayList<Worker> chelsoi = new ArrayList<Worker>();
                for (Particle particle : particles) {
                    chelsoi.add(new Worker(this, particle));
                }
                for (Worker karm : chelsoi) {
                    karm.start();
                }
                System.out.println(strings[7]);
                // Prints a notice for any worker that has already finished right after starting.
                for (Worker worker : chelsoi) {
                    if (!worker.isAlive()) {
                        System.out.println(strings[26]);
                    }
                }
                // Sleeps 100 ms between checks while any worker is alive. The loop exits on the
                // first check that finds none alive.
                boolean running = true;
                while (running) {
                    running = false;
                    for (Worker worker : chelsoi) {
                        running = running || worker.isAlive();
                    }
                    if (running)
                        Thread.sleep(100);
                    long now = System.currentTimeMillis();
                    long worked = now - lastUpdate;
                    // Report progress at most once per second.
                    if (worked > 1000) {
                        worked = 0L;
                        // Progress is the sum of particle progress over totalSteps, as a
                        // percentage.
                        for (Particle particle : particles) {
                            worked += particle.progress;
                        }
                        progressUi.setValue((100D * worked) / totalSteps);
                        lastUpdate = now;
                    }
                }
                System.out.println(strings[21]);
                // Every particle model is merged before adjust runs, so the adjustment sees the
                // whole pass.
                if (networkIndex < iterations) {
                    for (Particle particle : particles) {
                        particle.model.mergeInto(model);
                    }
                    if (!cancelled) {
                        // Pass 1 uses factors 1.04 and 0.96 with window 10; passes 2 and 3 use
                        // 1.015, 0.985 and 8. From pass 4 the factors are 1.005 and 0.995, the
                        // window is sampleCount and the mix argument is 0.
                        float up = 1.04f;
                        float right = 0.96f;
                        float wobblyX = 0.5f;
                        int wiggleRoom = 10;
                        int antQueenMix = 1;
                        float gravityPlease = 10f;
                        if (networkIndex >= 2) {
                            up = 1.015f;
                            right = 0.985f;
                            wiggleRoom = 8;
                        }
                        if (networkIndex >= 4) {
                            wobblyX = 0.5f;
                            up = 1.005f;
                            right = 0.995f;
                            wiggleRoom = sampleCount;
                            antQueenMix = 0;
                        }
                        if (networkIndex < iterations) {
                            model.adjust(wiggleRoom, antQueenMix, up, right, wobblyX, iterations, networkIndex, gravityPlease);
                        }
                        if (restartEnabled) {
                            model.restore(model.getBest());
                        }
                    }
                    // Only passes 1 and 2 scale the model by 1.01.
                    if (networkIndex <= 2) {
                        model.scale(1.01f);
                    }
                    if (exportEnabled) {
                        model.exportData(strings[4], strings[17]);
                    }
                    model.refresh();
                }
                // Sums particle scores; the log records their mean for this pass.
                double newAverage = 0;
                for (Particle particle : particles) {
                    newAverage += particle.score;
                }
                if (model.getLog() != null) {
                    String logText = String.format(strings[12], networkIndex, newAverage / particles.size());
                    model.getLog().addProgress(logText);
                }
                model.refresh();
            }
            // Patient statistics go into testingData and provider statistics into trainingData,
            // each normalized against its own table before the best model state is restored.
            model.finish();
            if (!cancelled) {
                for (Particle particle : particles) {
                    particle.collect(testingData, particle.patientStats);
                    particle.collect(trainingData, particle.providerStats);
                }
                model.providerRecords = normalizeRecords(providerTable, strings[27], trainingData);
                model.patientRecords = normalizeRecords(patientTable, strings[28], testingData);
                model.restore(model.getBest());
                model.complete();
            }
            // Writes each particle's per-row results to the heading column, then flushes; a
            // failure is printed and rethrown to the outer handler.
            if (!cancelled && hasHeading) {
                try {
                    for (Particle resultParticle : particles) {
                        for (int i = 0; i < resultParticle.size; i++) {
                            session.setFloat(resultParticle.rows[i], headingCol, resultParticle.results[i]);
                        }
                    }
                    session.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
            // Without a log the run ends here; otherwise the log is closed before returning.
            if (model.getLog() == null)
                return !cancelled;
            if (!cancelled) {
                model.getLog().addLine(strings[3]);
                // Elapsed milliseconds are converted to whole seconds; 125000 ms gives 125.
                String progressText = TimeFormat.formatSeconds((int) (System.currentTimeMillis() - startTime) / 1000);
                model.getLog().addLine(strings[22] + progressText);
            } else {
                model.getLog().addLine(strings[13]);
            }
            model.getLog().close();
            return !cancelled;
        } catch (Exception ex) {
            ErrorLog.report(ex);
            return false;
        }
    }
}
