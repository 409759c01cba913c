/**
 * Computes a per-row output column, named by title, for a layered model held by the host, and
 * writes it into the host's secondary and primary tables. update drives the whole run. It first
 * fills an input column according to elevationMode and a target column according to depthMode. It
 * then sums 1000 × thickness / velocity terms layer by layer from each row's start point down to
 * the input value, and adds a scaled target-minus-input difference. Finally it can remove or
 * re-tie the mean. loadColumns must run before loadRow, and loadRow before computeDepthBelow or
 * computeDepthAbove, because they hand column indices and per-row values through shared fields.
 * The describe methods build display labels from the same settings.
 */
public class CrossSection
{
    /**
     * Name of the output column: clearColumn creates and zeroes it, and writeSurface,
     * writeVelocity, addOffset and subtractMean overwrite it.
     */
    public String title = "";
    public AnisotropyMode filterMode = AnisotropyMode.Normal;
    /**
     * One row per layer boundary holding the start and end of each elevation axis; the constructor
     * fills it through fillElevationTable.
     */
    public DataTable elevationTable = new BasicInputPanel();
    public DataTable summaryTable = new BasicInputPanel();
    public ElevationMode elevationMode = ElevationMode.FixedElevation;
    public double fixedElevation = 0;
    public double fixedDepth = 0;
    /**
     * Only copyTopElevation reads this, picking the elevation column of layer layerCount - 1, so
     * it must be at least 1 when LayerSurface mode is used.
     */
    public int layerCount = 0;
    public boolean surfaceEnabled = false;
    public double maxElevation = 2000;
    public double elevationOffset = 0;
    public double maxDepth = 2000;
    public double depthOffset = 1000;
    public DepthMode depthMode = DepthMode.FixedElevation;
    public double fixedDepthValue = 0;
    public double depthValue = 0;
    public double depthThreshold = 0;
    /**
     * Divisor in writeVelocity: with scale 1000, a target 150 above the input adds exactly 150 to
     * the output.
     */
    public double scale = 1000;
    public MeanMode meanMode = MeanMode.None;
    public String tieName = "";
    public double sum = 0;
    /**
     * Starts as a tiny positive number rather than zero, so meanOffset = sum / count comes out as
     * 0 instead of NaN when no row is counted.
     */
    public double count = 1e-20;
    public double meanOffset = 0;
    /**
     * Per-layer column indices set by loadColumns; the host's layer count must not exceed the 20
     * slots.
     */
    protected int[] elevationColumns = new int[20];
    protected int[] velocityColumns = new int[20];
    /**
     * Holds -9999 when the table lacks the optional column; loadRow treats any negative index as
     * absent.
     */
    protected int offsetColumn;
    protected int fixedColumn;
    protected int outputColumn;
    protected int inputColumn;
    protected int targetColumn;
    /**
     * Per-row copies filled by loadRow; elevations[i] is the top of layer i, and the search and
     * sum methods assume the values decrease as i grows.
     */
    protected double[] elevations = new double[20];
    protected double[] velocities = new double[20];
    /**
     * Clamped to zero or more by loadRow.
     */
    protected double startOffset;
    protected double fixedValue;
    /**
     * Set from the application context at the start of update and used as the velocity for the
     * fixed-thickness band in both depth computations.
     */
    protected double totalLength;
    /**
     * Start point of the column sum, equal to the row's top elevation minus startOffset;
     * computeDepthAbove may move it, so loadRow must run again before the next computation.
     */
    protected double currentOffset;
    protected double meanValue;
    protected double targetValue;
    protected int cursor;
    protected int limit;
    Flags host;
    
    /**
     * Builds the label from the elevation mode's description. The fixed modes append a separator
     * and their value, LayerSurface and Surface use format strings, and any other mode returns the
     * bare description. On an exception it reports the error and returns a fallback string.
     */
    public String describe()
    {
        try
        {
            String string = elevationMode.Description;
            if (elevationMode == ElevationMode.FixedElevation)
                return string + STRINGS[15] + Double.toString(fixedElevation);
            else if (elevationMode == ElevationMode.FixedDepth)
                return string + STRINGS[15] + Double.toString(fixedDepth);
            else if (elevationMode == ElevationMode.LayerSurface)
            {
                // The surface format also shows maxElevation and elevationOffset as floats;
                // otherwise only the layer count is shown.
                if (surfaceEnabled)
                    return String.format(STRINGS[18], elevationMode.Description, layerCount, (float)maxElevation, (float)elevationOffset);
                else
                    return String.format(STRINGS[17], elevationMode.Description, layerCount);
            }
            if (elevationMode == ElevationMode.Surface)
                return String.format(STRINGS[16], elevationMode.Description, (float)maxDepth, (float)depthOffset);
            
            return string;
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
        
        return STRINGS[19];
    }
    
    /**
     * Formats scale as a float; if formatting throws, the error is reported and a fallback string
     * is returned.
     */
    public String describeScale()
    {
        try
        {
            return String.format(STRINGS[21], (float)scale);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
        
        return STRINGS[20];
    }
    
    /**
     * Builds the depth-mode label in the same way describe builds the elevation label, with its
     * own fallback string on failure.
     */
    public String describeDepth()
    {
        try
        {
            String string = depthMode.Description;
            if (depthMode == DepthMode.FixedElevation)
                return string + STRINGS[15] + Double.toString(fixedDepthValue);
            else if (depthMode == DepthMode.FixedDepth)
            {
                // A threshold below 5 gets a fixed suffix, so its value is not shown; from 5 up,
                // the threshold is appended.
                if (depthThreshold < 5)
                    return string + STRINGS[15] + Double.toString(depthValue) + STRINGS[14];
                else
                    return string + STRINGS[15] + Double.toString(depthValue) + STRINGS[12] + Double.toString(depthThreshold);
            }
            
            return string;
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
        
        return STRINGS[13];
    }

    private static final String[] STRINGS;
    /**
     * Runs once at class load, so every method and constructor can index STRINGS.
     */
    static
    {
        // The string table is stored XOR-encoded with a five-value rotating key.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                int key;
                // The key cycles with period five, so position 7 uses the same key as position 2.
                switch (position % 5)
                {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[position] = (char)(chars[position] ^ key);
            }
            // Each decoded string is interned, so equal strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
    
    
    /**
     * host must be assigned before the fill calls, since both read layers from it. Errors are
     * reported and not rethrown, so a failure leaves an object whose tables may be only partly
     * built.
     */
    public CrossSection(Flags host)
    {
        try
        {
            this.host = host;
            elevationTable.addColumn(STRINGS[22], ColumnType.Text);
            elevationTable.addColumn(STRINGS[24], ColumnType.Double);
            elevationTable.addColumn(STRINGS[23], ColumnType.Double);
            summaryTable.addColumn(STRINGS[4], ColumnType.Text);
            summaryTable.addColumn(STRINGS[5], ColumnType.Double);
            summaryTable.addColumn(STRINGS[3], ColumnType.Double);
            fillElevationTable();
            fillVelocityTable();
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
    }

    public Flags getHost()
    {
        return host;
    }
    
    /**
     * Rebuilds the summary table with one row per host layer. Start and end come from the layer's
     * velocity axis and are written only when that axis is set; otherwise the row holds just the
     * name.
     */
    public void fillVelocityTable()
    {
        try
        {
            int n = host.getLayerCount();
            int nameIndex = summaryTable.getColumnIndex(STRINGS[4]);
            int velocityIndex = summaryTable.getColumnIndex(STRINGS[5]);
            int targetIndex = summaryTable.getColumnIndex(STRINGS[3]);
            summaryTable.clear(true);
            for (int index = 0; index < n; index++)
            {
                int row = summaryTable.addRow();
                ComboBaseNew helper = host.getLayer(index);
                String name = helper.getName();
                summaryTable.setValue(row, nameIndex, name);
                ValueSpan axis = helper.getSeries(ColumnKind.Velocity).getAxis();
                if (axis.isSet())
                {
                    summaryTable.setValue(row, velocityIndex, axis.getStart());
                    summaryTable.setValue(row, targetIndex, axis.getEnd());
                }
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
    }
    
    /**
     * Rebuilds the elevation table. Index -1 yields a reference row taken from the host's
     * reference axis, followed by layers 0 to n-2, so n layers give n rows. For n = 3 the rows are
     * reference, layer 0 and layer 1.
     */
    public void fillElevationTable()
    {
        try
        {
            int n = host.getLayerCount();
            int nameIndex = elevationTable.getColumnIndex(STRINGS[22]);
            int valueIndex = elevationTable.getColumnIndex(STRINGS[24]);
            int referenceIndex = elevationTable.getColumnIndex(STRINGS[23]);
            elevationTable.clear(true);
            for (int index = -1; index < n - 1; index++)
            {
                int row = elevationTable.addRow();
                ComboBaseNew helper = null;
                ValueSpan axis;
                String name;
                if (index == -1)
                {
                    name = STRINGS[25];
                    elevationTable.setValue(row, nameIndex, name);
                    axis = host.getReferenceAxis();
                }
                else
                {
                    helper = host.getLayer(index);
                    name = helper.getName();
                    elevationTable.setValue(row, nameIndex, name);
                    axis = helper.getSeries(ColumnKind.Elevation).getAxis();
                }
                elevationTable.setValue(row, valueIndex, axis.getStart());
                elevationTable.setValue(row, referenceIndex, axis.getEnd());
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
        }
    }
    
    /**
     * Resolves the column indices one table needs. The elevation column of layer i is a fixed top
     * column for i = 0 and the host's elevation column of layer i-1 otherwise, so elevations[i] is
     * the top of layer i. Errors are reported and rethrown, so callers stop.
     */
    protected void loadColumns(DataTable table)
        throws Exception
    {
        try
        {
            int n = host.getLayerCount();
            outputColumn = table.getColumnIndex(title);
            inputColumn = table.getColumnIndex(STRINGS[2]);
            targetColumn = table.getColumnIndex(STRINGS[6]);
            // -9999 marks the optional fixed column as absent.
            fixedColumn = -9999;
            if (table.hasColumn(STRINGS[7]))
            {
                fixedColumn = table.getColumnIndex(STRINGS[7]);
            }
            offsetColumn = -9999;
            if (table.hasColumn(STRINGS[11]))
            {
                offsetColumn = table.getColumnIndex(STRINGS[11]);
            }
            for (int i = 0; i < n; i++)
            {
                String string = (i == 0) ? STRINGS[9] : host.getColumnName(i - 1, ColumnKind.Elevation);
                String string2 = host.getColumnName(i, ColumnKind.Velocity);
                elevationColumns[i] = table.getColumnIndex(string);
                velocityColumns[i] = table.getColumnIndex(string2);
            }
            // In either anisotropic mode, layer 0's velocity column is replaced by a mode-specific
            // column, but only when the table has it.
            if (filterMode == AnisotropyMode.AnisotropicFast && table.hasColumn(STRINGS[10]))
            {
                velocityColumns[0] = table.getColumnIndex(STRINGS[10]);
            }
            else if (filterMode == AnisotropyMode.AnisotropicSlow && table.hasColumn(STRINGS[8]))
            {
                velocityColumns[0] = table.getColumnIndex(STRINGS[8]);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Copies one row into the shared fields: every layer's top and velocity, the input value into
     * meanValue and the target value. The optional fixed and offset columns are read, with
     * negatives clamped to 0.
     */
    protected void loadRow(DataTable table, int row)
        throws Exception
    {
        try
        {
            final int n = host.getLayerCount();
            for (int i = 0; i < n; i++)
            {
                elevations[i] = table.getDouble(row, elevationColumns[i]);
                velocities[i] = table.getDouble(row, velocityColumns[i]);
            }
            meanValue = table.getDouble(row, inputColumn);
            targetValue = table.getDouble(row, targetColumn);
            startOffset = 0;
            fixedValue = 0;
            if (fixedColumn >= 0)
                fixedValue = table.getDouble(row, fixedColumn);
            fixedValue = Math.max(fixedValue, 0);
            startOffset = 0;
            if (offsetColumn >= 0)
                startOffset = table.getDouble(row, offsetColumn);
            startOffset = Math.max(startOffset, 0);
            fixedValue = 0;
            if (fixedColumn >= 0)
                fixedValue = table.getDouble(row, fixedColumn);
            fixedValue = Math.max(fixedValue, 0);
            // Top 500 with start offset 20 gives a start point of 480.
            currentOffset = elevations[0] - startOffset;
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Returns the index of the layer containing depth, given elevations decreasing with index. For
     * tops [100, 80, 50, 20] and depth 60, the checks fail at index 1, then 60 ≥ 50 holds at index
     * 2, giving layer 1, which spans 80 to 50. It reads elevations[1], so at least two layers are
     * required.
     */
    protected int findIndex(double depth)
        throws Exception
    {
        try
        {
            final int n = host.getLayerCount();
            final int max = n - 1;
            // Anything at or above the second top falls in layer 0, including points above the
            // model.
            if (depth >= elevations[1])
            {
                return 0;
            }
            if (depth <= elevations[max])
            {
                return max;
            }
            for (int index = 1; index < n; index++)
            {
                if (depth >= elevations[index])
                    return index - 1;
            }
            return max;
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Sums 1000 × thickness / velocity from the start point down to elevations[max], then from
     * there to depth through the last layer, and returns the negative. For tops [100, 80, 50],
     * velocities [1000, 2000, 4000], start 100, no fixed band and depth 20, the terms are 20, 15
     * and 7.5, giving -42.5.
     */
    protected float computeDepthBelow(double depth)
        throws Exception
    {
        try
        {
            final int n = host.getLayerCount();
            final int max = n - 1;
            // A start point already inside the last layer needs a single term with the last
            // velocity.
            if (currentOffset <= elevations[max])
            {
                return (float)(1000.0 * (depth - currentOffset) / velocities[max]);
            }
            double distanceSum = 0;
            double offsetSum = 0;
            double elevationStart;
            double elevationEnd = currentOffset;
            // A fixed band counts only when it is at least 1 thick. The part of it below the start
            // point is timed with totalLength, and the layer loop then begins at the band's base.
            if (fixedValue >= 1.0)
            {
                elevationStart = elevations[0] - fixedValue;
                if (elevationEnd > elevationStart)
                {
                    distanceSum = (float)(1000.0 * (elevationEnd - elevationStart) / totalLength);
                    elevationEnd = elevationStart;
                }
            }
            for (int index = 1; index <= max; index++)
            {
                // A boundary is counted only when it lies below the current end, and the thickness
                // above it uses the velocity of the layer above, index - 1.
                if (elevationEnd > elevations[index])
                {
                    elevationStart = elevationEnd;
                    elevationEnd = elevations[index];
                    offsetSum += 1000.0 * (elevationStart - elevationEnd) / velocities[index - 1];
                }
            }
            return -(float)(distanceSum + offsetSum + 1000.0 * (elevations[max] - depth) / velocities[max]);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Signed sum between the start point and depth, positive when depth lies in a shallower layer
     * than the start point and negative when it lies deeper. Within one layer it is a single term
     * whose sign follows depth minus the start point. It moves currentOffset to the fixed band's
     * base, so it must not be repeated without reloading the row.
     */
    protected float computeDepthAbove(double depth)
        throws Exception
    {
        try
        {
            float distanceSum = 0.0f;
            float offsetSum = 0.0f;
            if (fixedValue >= 1)
            {
                double elevationStart = elevations[0] - fixedValue;
                if (currentOffset > elevationStart)
                {
                    distanceSum = (float)(1000 * (currentOffset - elevationStart) / totalLength);
                }
                else
                    distanceSum = (float)(1000.0 * (currentOffset - elevationStart) / velocities[0]);
                currentOffset = elevationStart;
            }
            final int offsetLayer = findIndex(currentOffset);
            final int depthLayer = findIndex(depth);
            if (offsetLayer == depthLayer)
            {
                return (float)(1000.0 * (depth - currentOffset) / velocities[depthLayer]);
            }
            // Depth is shallower. Example: tops [100, 80, 50, 20], velocities [1000, 2000, 4000,
            // 5000], start 40 in layer 2, depth 90 in layer 0. The terms are 2.5 in layer 2, 15
            // for layer 1 from the loop, and 10 in layer 0, giving 27.5.
            if (offsetLayer > depthLayer)
            {
                offsetSum = (float)(1000.0 * (elevations[offsetLayer] - currentOffset) / velocities[offsetLayer]);
                distanceSum = (float)(1000.0 * (depth - elevations[depthLayer + 1]) / velocities[depthLayer]);
                float velocitySum = 0.0f;
                for (int index = depthLayer + 1; index < offsetLayer; index++)
                {
                    final float distance = (float)(1000.0 * (elevations[index] - elevations[index + 1]) / velocities[index]);
                    velocitySum += distance;
                }
                return velocitySum + offsetSum + distanceSum;
            }
            // Depth is deeper: partial terms in the depth and start layers plus the whole layers
            // between them, all negated.
            final float lowerSum = (float)(1000.0 * (elevations[depthLayer] - depth) / velocities[depthLayer]);
            offsetSum = (float)(1000.0 * (currentOffset - elevations[offsetLayer + 1]) / velocities[offsetLayer]);
            float velocitySum = 0.0f;
            for (int index = offsetLayer + 1; index < depthLayer; index++)
            {
                final float distance = (float)(1000.0 * (elevations[index] - elevations[index + 1]) / velocities[index]);
                velocitySum += distance;
            }
            return -(velocitySum + offsetSum + lowerSum + distanceSum);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Runs the full pass on both tables. The order matters: the input column must exist before
     * writeSurface uses it as the end depth, and the target column must exist before writeVelocity
     * reads it. sum and count are reset just before the velocity pass, which accumulates them.
     */
    public void update()
        throws Exception
    {
        try
        {
            AppContext2 context = AppContext2.getInstance();
            totalLength = context.getBaseValue();
            // Fills both helper columns on the host with a large negative placeholder before the
            // modes write them.
            host.setColumn(STRINGS[6], -999999);
            host.setColumn(STRINGS[2], -999999);
            clearColumn(host.getSecondaryTable());
            clearColumn(host.getPrimaryTable());
            if (elevationMode == ElevationMode.FixedDepth)
            {
                writeRelative(host.getSecondaryTable());
                writeRelative(host.getPrimaryTable());
            }
            else if (elevationMode == ElevationMode.Surface)
            {
                applyMaxDepth();
            }
            else if (elevationMode == ElevationMode.LayerSurface)
            {
                if (!surfaceEnabled)
                {
                    copyTopElevation(host.getSecondaryTable());
                    copyTopElevation(host.getPrimaryTable());
                }
                else
                {
                    applyMaxElevation();
                }
            }
            else
            {
                // The remaining mode, FixedElevation, sets the whole input column to one constant.
                host.setColumn(STRINGS[2], fixedElevation);
            }
            host.getListener().columnChanged(host.getPrimaryTable(), STRINGS[2]);
            host.getListener().columnChanged(host.getSecondaryTable(), STRINGS[2]);
            writeSurface(host.getPrimaryTable());
            writeSurface(host.getSecondaryTable());
            sum = 0.0;
            count = 1e-40;
            
            if (depthMode == DepthMode.FixedElevation)
            {
                writeDepth(host.getSecondaryTable());
                writeDepth(host.getPrimaryTable());
            }
            else
            {
                writeAdjusted(host.getSecondaryTable());
                writeAdjusted(host.getPrimaryTable());
                // A threshold above 3 caps the target column at depthThreshold.
                if (depthThreshold > 3)
                {
                    host.clampColumn(STRINGS[6], -99999999, depthThreshold, Flag.NotUsed);
                }
            }
            
            host.getListener().columnChanged(host.getPrimaryTable(), STRINGS[6]);
            host.getListener().columnChanged(host.getSecondaryTable(), STRINGS[6]);
            writeVelocity(host.getSecondaryTable());
            writeVelocity(host.getPrimaryTable());
            // Mean of the rows that writeVelocity counted, used by both mean modes below.
            meanOffset = sum / count;
            if (meanMode == MeanMode.ZeroMean)
            {
                subtractMean(host.getSecondaryTable());
                subtractMean(host.getPrimaryTable());
            }
            else if (meanMode == MeanMode.TieToAnother)
            {
                // Tying happens only when the primary table has the named column. The same
                // difference, between the host's column mean over ±1e20 and meanOffset, is added
                // to both tables.
                if (host.getPrimaryTable().hasColumn(tieName))
                {
                    final double diff = host.getColumnMean(tieName, -1e20, 1e20) - meanOffset;
                    addOffset(host.getPrimaryTable(), (float)diff);
                    addOffset(host.getSecondaryTable(), (float)diff);
                }
            }
            host.getListener().columnChanged(host.getSecondaryTable(), title);
            host.getListener().columnChanged(host.getPrimaryTable(), title);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Writes fixedDepthValue into the target column of every row.
     */
    public void writeDepth(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                table.setValue(i, targetColumn, fixedDepthValue);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Sets each row's target to its top elevation minus depthValue, for example 500 - 30 = 470.
     * loadRow runs first only to refresh the shared fields.
     */
    public void writeAdjusted(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                loadRow(table, i);
                final double referenceElevation = table.getDouble(i, elevationColumns[0]);
                targetValue = referenceElevation - depthValue;
                table.setValue(i, targetColumn, targetValue);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Adds 1000 × (target - input) / scale to each row's output. For example output -42.5, target
     * 470, input 480 and scale 1000 give -52.5. Rows whose boolean column is true are written but
     * left out of the mean.
     */
    public void writeVelocity(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            float max = 1000000.0f;
            float min = -1000000.0f;
            int count = 0;
            int combinedIndex = table.getColumnIndex(STRINGS[1]);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                loadRow(table, i);
                float velocity = table.getFloat(i, outputColumn) + (float)(1000.0 * (targetValue - meanValue) / scale);
                if (!table.getBoolean(i, combinedIndex))
                {
                    sum += velocity;
                    // this.count is needed because the local count shadows the field.
                    this.count += 1.0;
                }
                table.setValue(i, outputColumn, velocity);
            }
            final String message = String.format(STRINGS[0], max, min, count);
            System.out.println(message);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Adds the same offset to every row's output; diff from update arrives as a float.
     */
    public void addOffset(DataTable table, float offset)
        throws Exception
    {
        try
        {
            loadColumns(table);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                float velocity = table.getFloat(i, outputColumn) + offset;
                table.setValue(i, outputColumn, velocity);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Subtracts meanOffset from every row's output, so the counted rows average to about zero.
     */
    public void subtractMean(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                float velocity = table.getFloat(i, outputColumn) - (float)meanOffset;
                table.setValue(i, outputColumn, velocity);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Copies the top column of layer layerCount - 1 into the input column, caps it at maxElevation
     * (at least 1, so 0 becomes 1) and then shifts it down by elevationOffset.
     */
    public void applyMaxElevation()
        throws Exception
    {
        try
        {
            AppContext2.getInstance();
            copyTopElevation(host.getSecondaryTable());
            copyTopElevation(host.getPrimaryTable());
            final double modified = Math.max(maxElevation, 1.0);
            host.clampColumn(STRINGS[2], -99999999, modified, Flag.NotUsed);
            host.shiftColumn(STRINGS[2], -elevationOffset);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Like applyMaxElevation, but the source is the fixed top column and the cap and shift come
     * from maxDepth and depthOffset.
     */
    public void applyMaxDepth()
        throws Exception
    {
        try
        {
            AppContext2.getInstance();
            copyElevation(host.getSecondaryTable());
            copyElevation(host.getPrimaryTable());
            final double modified = Math.max(maxDepth, 1.0);
            host.clampColumn(STRINGS[2], -99999999, modified, Flag.NotUsed);
            host.shiftColumn(STRINGS[2], -depthOffset);
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Copies the fixed top column into the input column row by row.
     */
    public void copyElevation(DataTable table)
        throws Exception
    {
        try
        {
            final int outputIndex = table.getColumnIndex(STRINGS[2]);
            final int incomingIndex = table.getColumnIndex(STRINGS[9]);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                final double value = table.getDouble(i, incomingIndex);
                table.setValue(i, outputIndex, value);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Uses the layerCount field, not the host's layer count, to pick the source elevation column.
     */
    public void copyTopElevation(DataTable table)
        throws Exception
    {
        try
        {
            int n = table.getColumnIndex(STRINGS[2]);
            int last = layerCount - 1;
            int sourceIndex = table.getColumnIndex(host.getColumnName(last, ColumnKind.Elevation));
            for (int i = 0; i < table.getRowCount(); i++)
            {
                double value = table.getDouble(i, sourceIndex);
                table.setValue(i, n, value);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Sets each row's output to computeDepthBelow with the row's input value as the depth,
     * overwriting the zero written by clearColumn.
     */
    public void writeSurface(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                loadRow(table, i);
                float distance = computeDepthBelow(meanValue);
                table.setValue(i, outputColumn, distance);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Sets the input column to the column named by ColumnNames.getName(0) minus fixedDepth, for
     * example 500 - 50 = 450.
     */
    public void writeRelative(DataTable table)
        throws Exception
    {
        try
        {
            loadColumns(table);
            final int elevationIndex = table.getColumnIndex(STRINGS[2]);
            final int referenceIndex = table.getColumnIndex(ColumnNames.getName(0));
            for (int i = 0; i < table.getRowCount(); i++)
            {
                double elevation = table.getDouble(i, referenceIndex);
                elevation -= fixedDepth;
                table.setValue(i, elevationIndex, elevation);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
    /**
     * Zeroes every row of the output column at the index that addColumn returns for title.
     */
    protected void clearColumn(DataTable table)
        throws Exception
    {
        try
        {
            int index = table.addColumn(title, ColumnType.Float);
            for (int i = 0; i < table.getRowCount(); i++)
            {
                table.setValue(i, index, 0.0f);
            }
        }
        catch (Exception error)
        {
            ErrorLog.report(error);
            throw error;
        }
    }
    
}
