import java.util.ArrayList;

public class RouteSolver extends ProcessingStep implements TaskManager {
    /**
     * Number of WorkerTask instances and threads created per run. It is also the divisor for the
     * batch size, so it must be at least 1.
     */
    public int threadCount;
    /**
     * compute runs this many passes plus one; the extra final pass runs the workers without
     * resetting or refining the shared model.
     */
    public int iterations;
    /**
     * Shared model. Before each non-final pass, every WorkerTask copies from it, and after the
     * pass each task's model is combined back into it.
     */
    public RouteModel model = new RouteModel();
    public boolean useMinimum;
    /**
     * When true, rows must also pass the AngleFilter test on their source-to-receiver direction.
     */
    public double searchRadius;
    public double startAngle;
    /**
     * Passed to AngleFilter.configure with startAngle; the default is π/4 in radians.
     */
    public double angleTolerance;
    /**
     * minDistance and searchRadius are exclusive bounds on the horizontal source-receiver distance
     * a row must fall between.
     */
    public double minDistance;
    public double maxRange;
    /**
     * compute raises maxCost and maxStep to at least 100 before use.
     */
    public double maxCost;
    public double maxStep;
    /**
     * refined only stays on when refineLevel is at least 2. refineLevel sets how many far rows are
     * kept: one in every refineLevel.
     */
    public boolean refined;
    public int refineLevel;
    public boolean autoSave;
    public String cacheName;
    /**
     * When on, compute opens two exports at the start and writes them as the model changes. Any
     * failure while opening them turns this flag off for the rest of the run.
     */
    public boolean exportEnabled;
    public String baseFile;
    public String suffix;
    public String outputFile;
    public String stateFile;
    /**
     * Column of the pick table whose value, plus offset, is handed to the workers. Rows where that
     * sum is below 20 are skipped.
     */
    public String valueColumnName;
    public double offset;
    /**
     * Requested write-back of worker results into the pick table. compute clears it when the pick
     * table lacks the needed column.
     */
    public boolean useFileCheck;
    /**
     * Used as the maximum number of changes passed to model.refine from iteration 6 onward.
     */
    public int stepCount;
    /**
     * Filled once by the static initializer. Its entries are used as column names, log labels and
     * status format strings, so their indices must stay in step with the initializer.
     */
    private static final String[] stringTable;

    /**
     * Sets every tunable default plus the inherited step state (name, enabled, bufferSize,
     * visible, done, dirty).
     */
    public RouteSolver() {
        this.threadCount = 2;
        this.iterations = 10;
        this.searchRadius = 12000.0;
        this.minDistance = 0.0;
        this.maxRange = 1000.0;
        this.stepCount = 3;
        this.autoSave = false;
        this.valueColumnName = RouteSolver.stringTable[0];
        this.offset = 0.0;
        this.useMinimum = false;
        this.startAngle = 0.0;
        this.angleTolerance = 0.7853981633974483;
        this.useFileCheck = false;
        this.maxCost = 20000.0;
        this.maxStep = 200.0;
        this.refined = false;
        this.refineLevel = 1;
        this.exportEnabled = false;
        this.cacheName = "";
        this.baseFile = "";
        this.suffix = "";
        this.outputFile = "";
        this.stateFile = "";
        this.name = RouteSolver.stringTable[1];
        this.enabled = true;
        this.bufferSize = 512;
        this.visible = true;
        this.done = false;
        this.dirty = false;
    }
    
    /**
     * Builds a new map of per-key averages from summed samples. Each record's key is remapped
     * through demandTable.mapKey using the column found for heightLabel. Its correction and delay
     * sums are divided by its count, and the averaged correction is also kept as
     * initialCorrection. The records are changed in place, so the input map's values end up
     * holding the averages too. Any exception is reported to ErrorLog and rethrown to the caller.
     */
    protected ChannelData<KeySums> normalizeSamples(final DataTable demandTable, final String heightLabel, final ChannelData<KeySums> channelData) throws Exception {
        try {
            final ChannelData<KeySums> processed = new ChannelData<KeySums>();
            final int heightIdx = demandTable.columnIndex(heightLabel);
            for (final KeySums record : channelData.values()) {
                record.key = demandTable.mapKey(record.key, heightIdx);
                // turn the accumulated sums into averages
                record.correction /= record.count;
                record.delay /= record.count;
                record.initialCorrection = record.correction;
                processed.put(record, record.key);
            }
            return processed;
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }
    
    @Override
    public boolean compute(final ViewCallbacks viewCallbacks) {
        try {
            final Project projectFile = Project.getInstance();
            final long startTime = System.currentTimeMillis();
            if (this.exportEnabled) {
                try {
                    // Both exports share one table, fetched from the project dataset with a query
                    // built from cacheName and capped at 1,000,000 rows.
                    final Dataset designDataset = projectFile.getDataset();
                    final String cacheQuery = String.format(RouteSolver.stringTable[9], this.cacheName);
                    final DataTable formatTable = designDataset.query(this.cacheName, cacheQuery, 1000000);
                    this.model.openExport(RouteSolver.stringTable[30], formatTable, this.baseFile, this.suffix, this.stateFile);
                    this.model.openExport(RouteSolver.stringTable[28], formatTable, this.baseFile, this.suffix, this.outputFile);
                }
                catch (Exception exportEx) {
                    exportEx.printStackTrace();
                    this.exportEnabled = false;
                }
            }
            // This local shadows the field and counts the extra final pass; the default of 10
            // gives 11 passes.
            final int iterations = this.iterations + 1;
            final TraceTable currentTable = projectFile.getPicks().getCurrent();
            final int firstPickIndex = currentTable.columnIndex(RouteSolver.stringTable[24]);
            final int secondPickIndex = currentTable.columnIndex(RouteSolver.stringTable[19]);
            final int costFieldIndex = currentTable.columnIndex(this.valueColumnName);
            final double totalCycles = iterations * currentTable.rowCount();
            final DataTable sourceTable = projectFile.getSourceTable();
            final Lookup firstLookup = projectFile.getSourceLookup();
            final int sourceCoordinateIndex = sourceTable.columnIndex(RouteSolver.stringTable[3]);
            final int sourceCoordinateIndexB = sourceTable.columnIndex(RouteSolver.stringTable[11]);
            final int sourceCoordinateIndexC = sourceTable.columnIndex(RouteSolver.stringTable[17]);
            final int sourceOffsetIndex = sourceTable.columnIndex(RouteSolver.stringTable[7]);
            // -9999 marks an absent height column; the later read only happens when the index is
            // non-negative.
            int heightIndex = -9999;
            if (sourceTable.hasColumn(RouteSolver.stringTable[29])) {
                heightIndex = sourceTable.columnIndex(RouteSolver.stringTable[29]);
            }
            final DataTable receiverTable = projectFile.getReceiverTable();
            final Lookup secondLookup = projectFile.getReceiverLookup();
            final int receiverCoordinateIndex = receiverTable.columnIndex(RouteSolver.stringTable[3]);
            final int receiverCoordinateIndexB = receiverTable.columnIndex(RouteSolver.stringTable[11]);
            final int receiverCoordinateIndexC = receiverTable.columnIndex(RouteSolver.stringTable[17]);
            final int receiverOffsetIndex = receiverTable.columnIndex(RouteSolver.stringTable[7]);
            final AngleFilter angleGate = new AngleFilter();
            angleGate.configure(this.startAngle, this.angleTolerance, true);
            // The write-back target column is checked here because it is also cleared row by row
            // during distribution.
            this.useFileCheck = (this.useFileCheck && currentTable.hasColumn(RouteSolver.stringTable[14]));
            this.maxCost = Math.max(this.maxCost, 100.0);
            this.maxStep = Math.max(this.maxStep, 100.0);
            int lastEmittedSourceIndex = -9999;
            if (this.useFileCheck) {
                lastEmittedSourceIndex = currentTable.columnIndex(RouteSolver.stringTable[14]);
            }
            viewCallbacks.setStatus(String.format(RouteSolver.stringTable[2]));
            // Refinement with a level below 2 would keep every far row anyway, so it is switched
            // off.
            this.refined = (this.refined && this.refineLevel >= 2);
            // Very large tables force refinement. For example, 5,000,000,000 rows gives 1 + 2 = 3,
            // so refineLevel becomes at least 3 and refined is set true.
            if (currentTable.rowCount() > 2000000000L) {
                this.refineLevel = Math.max(this.refineLevel, 1 + (int)(currentTable.rowCount() / 2000000000L));
                this.refined = true;
            }

            final ArrayList<WorkerTask> workers = new ArrayList<WorkerTask>();
            WorkerTask worker = null;
            int batchCount = 0;
            int batchSize = 0;
            int workerIndex = 0;
            int selectedRows = 0;
            int decimationCounter = 0;

            // Rows closer than this are always kept even when refining; with the default radius of
            // 12000 the threshold is 3000.
            final double refineDistanceThreshold = this.searchRadius / 4.0;
            // the first pass only counts the usable rows, the second hands them out to the workers
            for (int refinePass = 0; refinePass <= 1; refinePass++) {
                // Both counters restart each pass, so the same far rows are decimated in the
                // counting pass and the distribution pass.
                selectedRows = 0;
                decimationCounter = 0;
                for (long row = 0L; row < currentTable.rowCount(); ++row) {
                    if (this.cancelled) {
                        break;
                    }

                    // Every row's target cell is first set to -9999, so rows that are filtered out
                    // keep that marker after write-back.
                    if (lastEmittedSourceIndex >= 0) {
                        currentTable.setFloat(row, lastEmittedSourceIndex, -9999.0f);
                    }

                    // The pick table's two id columns are turned into row numbers of the source
                    // and receiver tables through their lookups.
                    final int firstRow = firstLookup.rowOf(currentTable.getInt(row, firstPickIndex));
                    final int secondRow = secondLookup.rowOf(currentTable.getInt(row, secondPickIndex));
                    final float rawSecondValue = currentTable.getFloat(row, costFieldIndex) + (float)this.offset;
                    // The negated comparison also rejects NaN values, not just values below 20.
                    if (!(rawSecondValue >= 20.0f)) {
                        continue;
                    }
                    // Rows are skipped when the flag column read here is set for either their
                    // source or their receiver.
                    if (sourceTable.getBoolean(firstRow, sourceOffsetIndex)
                            || receiverTable.getBoolean(secondRow, receiverOffsetIndex)) {
                        continue;
                    }
                    final double sourceX = sourceTable.getDouble(firstRow, sourceCoordinateIndex);
                    final double sourceY = sourceTable.getDouble(firstRow, sourceCoordinateIndexB);
                    sourceTable.getDouble(firstRow, sourceCoordinateIndexC);
                    if (heightIndex >= 0) {
                        sourceTable.getDouble(firstRow, heightIndex);
                    }
                    final double receiverX = receiverTable.getDouble(secondRow, receiverCoordinateIndex);
                    final double receiverY = receiverTable.getDouble(secondRow, receiverCoordinateIndexB);
                    receiverTable.getDouble(secondRow, receiverCoordinateIndexC);
                    final double dx = sourceX - receiverX;
                    final double dy = sourceY - receiverY;
                    // The added 0.01 keeps the distance from ever being zero; coincident points
                    // give 0.1, so the diff > 0 test below always passes.
                    final double diff = Math.sqrt(dx * dx + dy * dy + 0.01);
                    // Without useMinimum, only the distance bounds apply.
                    boolean inRange = (this.useMinimum && diff > 0.0) ? angleGate.accepts(Math.atan2(dy, dx)) : true;
                    inRange = (inRange && diff > this.minDistance && diff < this.searchRadius);
                    if (!inRange) {
                        continue;
                    }
                    boolean selected;
                    // In pass 0, accepted rows are only counted; in pass 1, they are handed to the
                    // current worker.
                    if (!this.refined || diff < refineDistanceThreshold) {
                        selected = (refinePass == 1);
                        if (refinePass == 0) {
                            ++selectedRows;
                        }
                    }
                    else {
                        // far rows are thinned out to every refineLevel-th one
                        if (decimationCounter % this.refineLevel == 0) {
                            selected = (refinePass == 1);
                            if (refinePass == 0) {
                                ++selectedRows;
                            }
                        }
                        else {
                            selected = false;
                        }
                        ++decimationCounter;
                    }

                    if (!selected) {
                        continue;
                    }

                    // worker is assigned only after pass 0, which is safe because selected is
                    // always false in pass 0.
                    worker.addRay(rawSecondValue, firstRow, secondRow, row);
                    ++batchCount;
                    // A full batch is closed and filling moves on to the next task. For example,
                    // 1000 counted rows and 2 threads give a batch size of 520, so the first task
                    // takes 520 rows and the second the remaining 480.
                    if (batchCount >= batchSize) {
                        worker.closeBatch();
                        ++workerIndex;
                        if (workerIndex < this.threadCount) {
                            worker = workers.get(workerIndex);
                        }
                        batchCount = 0;
                    }
                    // In pass 1 this recounts the rows actually dispatched, which later sizes the
                    // progress total.
                    ++selectedRows;
                }
                // The last, partly filled batch is never closed inside the loop, so it is closed
                // here.
                if (refinePass == 1 && batchCount >= 1) {
                    worker.closeBatch();
                }
                if (refinePass == 0) {
                    // The extra 20 rows of slack per batch lets threadCount batches cover every
                    // counted row.
                    batchSize = 20 + selectedRows / this.threadCount;
                    for (int n = 0; n < this.threadCount; n++) {
                        workers.add(new WorkerTask(this, n, this.model, batchSize));
                    }
                    workerIndex = 0;
                    worker = workers.get(workerIndex);
                }
            }
            if (this.cancelled) {
                return false;
            }
            System.gc();
            System.gc();
            if (this.cancelled) {
                return false;
            }
            // The leading 1 keeps the progress divisor non-zero when no rows were selected.
            final long totalWork = 1L + (long)selectedRows * iterations;

            if (this.model.getLog() != null) {
                this.model.getLog().section(RouteSolver.stringTable[26]);
                this.model.getLog().line(RouteSolver.stringTable[20] + Double.toString(this.minDistance));
                this.model.getLog().line(RouteSolver.stringTable[13] + Double.toString(this.searchRadius));
                this.model.getLog().line(RouteSolver.stringTable[18] + Double.toString(this.maxRange));
                this.model.getLog().line(RouteSolver.stringTable[23] + Integer.toString(this.threadCount));
                this.model.getLog().line(RouteSolver.stringTable[16] + Integer.toString(this.stepCount));
                this.model.getLog().line(RouteSolver.stringTable[21] + this.valueColumnName);
                if (this.refined && this.refineLevel > 1) {
                    this.model.getLog().line(RouteSolver.stringTable[15] + Integer.toString(this.refineLevel));
                }
                else {
                    this.model.getLog().line(RouteSolver.stringTable[6]);
                }
            }

            final ChannelData<KeySums> sourceSamples = new ChannelData<KeySums>();
            final ChannelData<KeySums> receiverSamples = new ChannelData<KeySums>();
            // Iterations run from 1 to the local count. Only those before the last one reset,
            // refine, smooth and export the shared model.
            for (int iteration = 1; iteration <= iterations; ++iteration) {
                if (this.cancelled) {
                    break;
                }
                viewCallbacks.setStatus(String.format(RouteSolver.stringTable[10], iteration, iterations));
                if (iteration == iterations) {
                    viewCallbacks.setStatus(String.format(RouteSolver.stringTable[27], iteration, iterations));
                }
                long lastUpdate = System.currentTimeMillis();
                for (final WorkerTask task : workers) {
                    task.iteration = iteration;
                    task.iterationCount = iterations;
                }
                if (iteration < iterations) {
                    this.model.resetIteration();
                    // The weight falls by 10 per iteration with a floor of 10: iteration 1 gives
                    // 90, iteration 3 gives 70, and iteration 9 and later give 10.
                    this.model.weight = 100.0f - 10.0f * iteration;
                    this.model.weight = Math.max(this.model.weight, 10.0f);
                    if (this.exportEnabled) {
                        this.model.writeExport(RouteSolver.stringTable[28], RouteSolver.stringTable[30]);
                    }
                    // Each task starts the iteration from a copy of the freshly reset shared
                    // model, with the same weight.
                    for (final WorkerTask task : workers) {
                        task.model.copyFrom(this.model);
                        task.model.resetIteration();
                        task.model.weight = this.model.weight;
                    }
                }

                // New threads are created every iteration because a Java Thread cannot be started
                // twice.
                final ArrayList<WorkerThread> threads = new ArrayList<WorkerThread>();
                for (final WorkerTask task : workers) {
                    threads.add(new WorkerThread(this, task));
                }
                for (final WorkerThread thread : threads) {
                    thread.start();
                }
                System.out.println(RouteSolver.stringTable[25]);
                // Any thread that has already ended right after start is reported on standard
                // output.
                for (final WorkerThread thread : threads) {
                    if (!thread.isAlive()) {
                        System.out.println(RouteSolver.stringTable[4]);
                    }
                }
                // Polls every 100 ms until no thread is alive. Progress is the summed
                // processedCount of the tasks over totalWork, refreshed at most once per second.
                boolean running = true;
                while (running) {
                    running = false;
                    for (final WorkerThread thread : threads) {
                        if (!running) {
                            running = thread.isAlive();
                        }
                    }
                    if (running) {
                        Thread.sleep(100L);
                    }
                    final long now = System.currentTimeMillis();
                    if (now - lastUpdate > 1000L) {
                        long processed = 0L;
                        for (final WorkerTask task : workers) {
                            processed += task.processedCount;
                        }
                        viewCallbacks.setProgress(100.0 * processed / totalWork);
                        lastUpdate = now;
                    }
                }
                System.out.println(RouteSolver.stringTable[12]);

                if (iteration < iterations) {
                    // Each task's model is merged into the shared model before refinement, so
                    // refinement sees all of the iteration's results.
                    for (final WorkerTask task : workers) {
                        task.model.combine(this.model);
                    }
                    if (!this.cancelled) {
                        // Refinement schedule. Iteration 1 uses bounds of ±4%, 10 changes, mode 1
                        // and limit 20. Iterations 2–5 use ±1.5%, 8 changes and limit 15. From
                        // iteration 6 the bounds are ±0.5%, with stepCount changes, mode 0 and
                        // limit 10. The ratio stays 0.5 throughout.
                        float upper = 1.04f;
                        float lower = 0.96f;
                        float ratio = 0.5f;
                        int maxChanges = 10;
                        int mode = 1;
                        float limit = 20.0f;
                        if (iteration >= 2) {
                            upper = 1.015f;
                            lower = 0.985f;
                            maxChanges = 8;
                            limit = 15.0f;
                        }
                        if (iteration >= 6) {
                            ratio = 0.5f;
                            upper = 1.005f;
                            lower = 0.995f;
                            maxChanges = this.stepCount;
                            mode = 0;
                            limit = 10.0f;
                        }
                        if (iteration < iterations) {
                            this.model.refine(maxChanges, mode, upper, lower, ratio, iterations, iteration, limit);
                        }
                        if (this.autoSave) {
                            this.model.combine(this.model.getSolution());
                        }
                    }
                    // The smoothing factor falls linearly over the run. For example, with 11
                    // passes, iteration 1 gives about 1.0137 and iteration 10 about 1.0023.
                    final float factor = 1.015f - iteration * 0.013999939f / iterations;
                    this.model.smooth(factor);
                    if (this.exportEnabled) {
                        this.model.writeExport(RouteSolver.stringTable[28], RouteSolver.stringTable[30]);
                    }
                    this.model.update();
                }

                // The logged misfit is the mean of the workers' misfit values after this pass.
                double misfitSum = 0.0;
                for (final WorkerTask task : workers) {
                    misfitSum += task.misfit;
                }
                if (this.model.getLog() != null) {
                    final String summary = String.format(RouteSolver.stringTable[8], iteration, misfitSum / workers.size());
                    this.model.getLog().note(summary);
                }
                this.model.update();
            }
            this.model.finish();

            if (!this.cancelled) {
                // Receiver and source samples from all tasks are gathered into two maps before
                // they are averaged.
                for (final WorkerTask task : workers) {
                    task.collect(receiverSamples, task.receiverData);
                    task.collect(sourceSamples, task.sourceData);
                }
                // Keys are remapped using the same id columns that were read from the pick table
                // during distribution.
                this.model.sourceCorrections = this.normalizeSamples(sourceTable, RouteSolver.stringTable[24], sourceSamples);
                this.model.receiverCorrections = this.normalizeSamples(receiverTable, RouteSolver.stringTable[19], receiverSamples);
                this.model.combine(this.model.getSolution());
                this.model.save();
            }

            if (!this.cancelled && this.useFileCheck) {
                try {
                    // write the worker results back into the pick table
                    for (final WorkerTask task : workers) {
                        for (int n = 0; n < task.results.rowCount(); n++) {
                            final int value = task.results.getInt(n, task.valueColumn);
                            // The target row is rebuilt from two stored parts as low + high ×
                            // 1,000,000. For example, high 3 and low 42 address row 3,000,042.
                            final long high = task.results.getInt(n, task.highKeyColumn);
                            currentTable.setFloat(task.results.getInt(n, task.lowKeyColumn) + high * 1000000L, lastEmittedSourceIndex, value);
                        }
                    }
                    currentTable.save();
                }
                catch (Exception writeEx) {
                    // The rethrown exception reaches the outer handler, so compute returns false.
                    writeEx.printStackTrace();
                    throw writeEx;
                }
            }

            // With no log, only the cancellation state decides the result.
            if (this.model.getLog() == null) {
                return !this.cancelled;
            }
            if (!this.cancelled) {
                this.model.getLog().line(RouteSolver.stringTable[31]);
                // The cast applies to the millisecond difference before it is divided by 1000,
                // giving whole seconds.
                final String elapsed = TimeFormat.formatSeconds((int)(System.currentTimeMillis() - startTime) / 1000);
                this.model.getLog().line(RouteSolver.stringTable[22] + elapsed);
            }
            else {
                this.model.getLog().line(RouteSolver.stringTable[5]);
            }
            this.model.getLog().close();
            return !this.cancelled;
        }
        catch (Exception ex) {
            // Any failure in the run is reported and turns into a false result rather than an
            // exception.
            ErrorLog.report(ex);
            return false;
        }
    }
    
    static {
        // Fills the 32 slots in order. Each pass transforms a character array by XOR with a key
        // that repeats every five positions, interns the result, and stores it in the next slot.
        // The state variable starts at -1, which hits the default case for slot 0; case k fills
        // slot k+1, and case 30 fills slot 31 and leaves the loop.
        final String[] array = new String[32];
        String[] array2 = array;
        int n2 = 0;
        String s2 = "";
        int n3 = -1;
        while (true) {
            final char[] array3 = s2.toCharArray();
            for (int n4 = 0; n4 < array3.length; ++n4) {
                final int key;
                switch (n4 % 5) {
                    case 0: {
                        key = 82;
                        break;
                    }
                    case 1: {
                        key = 124;
                        break;
                    }
                    case 2: {
                        key = 68;
                        break;
                    }
                    case 3: {
                        key = 35;
                        break;
                    }
                    default: {
                        key = 93;
                        break;
                    }
                }
                array3[n4] ^= key;
            }
            final String s5 = new String(array3).intern();
            switch (n3) {
                default: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 1;
                    s2 = "";
                    n3 = 0;
                    continue;
                }
                case 0: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 2;
                    s2 = "";
                    n3 = 1;
                    continue;
                }
                case 1: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 3;
                    s2 = "";
                    n3 = 2;
                    continue;
                }
                case 2: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 4;
                    s2 = "";
                    n3 = 3;
                    continue;
                }
                case 3: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 5;
                    s2 = "";
                    n3 = 4;
                    continue;
                }
                case 4: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 6;
                    s2 = "";
                    n3 = 5;
                    continue;
                }
                case 5: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 7;
                    s2 = "";
                    n3 = 6;
                    continue;
                }
                case 6: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 8;
                    s2 = "";
                    n3 = 7;
                    continue;
                }
                case 7: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 9;
                    s2 = "";
                    n3 = 8;
                    continue;
                }
                case 8: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 10;
                    s2 = "";
                    n3 = 9;
                    continue;
                }
                case 9: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 11;
                    s2 = "";
                    n3 = 10;
                    continue;
                }
                case 10: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 12;
                    s2 = "";
                    n3 = 11;
                    continue;
                }
                case 11: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 13;
                    s2 = "";
                    n3 = 12;
                    continue;
                }
                case 12: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 14;
                    s2 = "";
                    n3 = 13;
                    continue;
                }
                case 13: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 15;
                    s2 = "";
                    n3 = 14;
                    continue;
                }
                case 14: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 16;
                    s2 = "";
                    n3 = 15;
                    continue;
                }
                case 15: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 17;
                    s2 = "";
                    n3 = 16;
                    continue;
                }
                case 16: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 18;
                    s2 = "";
                    n3 = 17;
                    continue;
                }
                case 17: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 19;
                    s2 = "";
                    n3 = 18;
                    continue;
                }
                case 18: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 20;
                    s2 = "";
                    n3 = 19;
                    continue;
                }
                case 19: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 21;
                    s2 = "";
                    n3 = 20;
                    continue;
                }
                case 20: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 22;
                    s2 = "";
                    n3 = 21;
                    continue;
                }
                case 21: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 23;
                    s2 = "";
                    n3 = 22;
                    continue;
                }
                case 22: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 24;
                    s2 = "";
                    n3 = 23;
                    continue;
                }
                case 23: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 25;
                    s2 = "";
                    n3 = 24;
                    continue;
                }
                case 24: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 26;
                    s2 = "";
                    n3 = 25;
                    continue;
                }
                case 25: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 27;
                    s2 = "";
                    n3 = 26;
                    continue;
                }
                case 26: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 28;
                    s2 = "";
                    n3 = 27;
                    continue;
                }
                case 27: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 29;
                    s2 = "";
                    n3 = 28;
                    continue;
                }
                case 28: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 30;
                    s2 = "";
                    n3 = 29;
                    continue;
                }
                case 29: {
                    array2[n2] = s5;
                    array2 = array;
                    n2 = 31;
                    s2 = "";
                    n3 = 30;
                    continue;
                }
                case 30: {
                    array2[n2] = s5;
                    break;
                }
            }
            break;
        }
        stringTable = array;
    }
}
