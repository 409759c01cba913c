/**
 * Builds five grids over the same `minY` and `minX` arguments, finds the value range from the
 * tertiary and primary grids, and derives a bin count from that range. It then writes one record
 * per grid cell through a `RecordWriter` to a file under the data path. Each record's header
 * carries the cell position and boundary values, and its `binCount` samples come from stepping a
 * level down from the primary value and testing it against the secondary and tertiary boundaries.
 * The fields carry the grids, range and buffers between these phases. When the bypass flag is set,
 * `compute` returns false before it writes anything.
 */
public class SurfaceProcessingStep extends ProcessingStep {

    protected double minX;
    protected double minY;
    protected int binCount;
    protected float binWidth;
    protected double lowValue;
    protected double minValue;
    protected double maxValue;
    protected double rangeLimit;
    protected boolean useRange;
    protected int step;
    protected float[] output;
    protected float[] copyBuffer;
    protected Config primaryGrid;
    protected float[][] primaryValues;
    protected Config secondaryGrid;
    protected float[][] secondaryValues;
    protected Config tertiaryGrid;
    protected float[][] tertiaryValues;
    protected Config quaternaryGrid;
    protected float[][] quaternaryValues;
    protected Config quinaryGrid;
    protected float[][] quinaryValues;
    private static final String[] lookupStrings2;

    static {
        // Decodes the XOR-obfuscated lookup strings
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 124;
                        break;
                }
                charArray[i] ^= (char) key;
            }
            decoded[n] = new String(charArray).intern();
        }
        lookupStrings2 = decoded;
    }

    @Override
    protected void onReset() {
    }

    @Override
    public boolean compute(final ViewCallbacks viewCallbacks) {
        // The flag is read once, so every check in this run sees the same value.
        final boolean bypass = Flags3.bypass;
        try {
            final AppContext2 context = AppContext2.getInstance();
            context.getSession().getState().update();
            // Every later loop indexes all five value arrays by the tertiary grid's row and column
            // counts, so each array must be at least that size.
            this.primaryGrid = CurveFactory.createGrid(this.minY, this.minX, SurfaceProcessingStep.lookupStrings2[9], false);
            this.primaryValues = this.primaryGrid.getValues();
            this.secondaryGrid = CurveFactory.createGrid(this.minY, this.minX, ColumnNames.boundaryName(0), false);
            this.secondaryValues = this.secondaryGrid.getValues();
            this.tertiaryGrid = CurveFactory.createGrid(this.minY, this.minX, ColumnNames.boundaryName(1), false);
            this.tertiaryValues = this.tertiaryGrid.getValues();
            this.quaternaryGrid = CurveFactory.createGrid(this.minY, this.minX, ColumnNames.valueName(0), false);
            this.quaternaryValues = this.quaternaryGrid.getValues();
            this.quinaryGrid = CurveFactory.createGrid(this.minY, this.minX, ColumnNames.valueName(1), false);
            this.quinaryValues = this.quinaryGrid.getValues();
            // In bypass mode with rows present, `output` is sized from the existing `binCount`:
            // the constructor's 100, or the value left by an earlier run.
            if (bypass && this.tertiaryGrid.rowCount() > 0) {
                // With the bypass flag set the value range is not scanned
                this.output = new float[this.binCount];
            } else {
                // The sentinels are reset on each run so that an earlier range does not carry
                // over. With zero rows they stay in place: the difference becomes negative
                // infinity, the cast gives `Integer.MIN_VALUE`, `binCount` goes negative, and
                // allocating a buffer throws, which the catch reports as a failure.
                this.minValue = Double.MAX_VALUE;
                this.maxValue = -Double.MAX_VALUE;
                for (int i = 0; i < this.tertiaryGrid.rowCount(); ++i) {
                    for (int j = 0; j < this.tertiaryGrid.columnCount(); ++j) {
                        // The minimum is taken over tertiary values and the maximum over primary
                        // values, so the range runs from the lowest tertiary value to the highest
                        // primary value.
                        final float lower = this.tertiaryValues[i][j];
                        final float upper = this.primaryValues[i][j];
                        this.minValue = Math.min(this.minValue, lower);
                        this.maxValue = Math.max(this.maxValue, upper);
                    }
                }
                // Five bins are added beyond the range. For example, a minimum of 100, a maximum
                // of 1000 and a `binWidth` of 10 give 900 / 10 = 90, so `binCount` is 95.
                this.binCount = 5 + (int) ((this.maxValue - this.minValue) / this.binWidth);
                // The result is truncated and then clamped to at least 1. The defaults give 200 /
                // 10 = 20, while a `rangeLimit` of 5 gives 0, which becomes 1.
                this.step = (int) (this.rangeLimit / this.binWidth);
                this.step = Math.max(1, this.step);
                if (!bypass) {
                    // `useRange` is only ever cleared here; nothing in `compute` sets it back to
                    // true.
                    if (this.rangeLimit < 1.0) {
                        this.useRange = false;
                    }
                    this.output = new float[this.binCount];
                }
            }
            // A fresh buffer of the new `binCount` is made on each run; the record's samples are
            // taken from it.
            this.copyBuffer = new float[this.binCount];
            final RecordWriter writer = new RecordWriter();
            // The output path is the data path followed by a lookup string.
            writer.path = context.getDataPath() + "" + SurfaceProcessingStep.lookupStrings2[8];
            writer.sampleInterval = this.binWidth;
            writer.sampleCount = this.binCount;
            writer.headerLayout = new HeaderLayout();
            // All eight header fields share the group name at entry 1. Their names must match the
            // `indexOf` lookups made for each record below, or those indexes will not find them.
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[7], DataType.Int, DataType.Int, 200, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[3], DataType.Int, DataType.Int, 204, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[4], DataType.Int, DataType.Int, 208, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[10], DataType.Int, DataType.Int, 212, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[5], DataType.Int, DataType.Int, 228, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[2], DataType.Int, DataType.Int, 216, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[6], DataType.Int, DataType.Int, 220, FieldOption.None, 1);
            writer.headerLayout.addField(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[0], DataType.Int, DataType.Int, 224, FieldOption.None, 1);
            // The writer is opened only after the layout and sample settings are complete, and
            // before any write.
            writer.open();
            for (int k = 0; k < this.tertiaryGrid.rowCount(); ++k) {
                // One record is made per row and reused for every column in that row; each write
                // happens only after its header values and samples have been set again.
                final DataRecord record = new DataRecord();
                final int xIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[7], DataType.Int);
                final int yIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[3], DataType.Int);
                final int rowIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[4], DataType.Int);
                final int columnIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[10], DataType.Int);
                final int secondaryIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[2], DataType.Int);
                final int tertiaryIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[6], DataType.Int);
                final int quaternaryIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[0], DataType.Int);
                final int primaryIndex = record.header().indexOf(SurfaceProcessingStep.lookupStrings2[1], SurfaceProcessingStep.lookupStrings2[5], DataType.Int);
                // In bypass mode, `compute` returns false at the first row, before any record is
                // written.
                if (bypass) {
                    return false;
                }
                for (int col = 0; col < this.tertiaryGrid.columnCount(); ++col) {
                    final double x = this.tertiaryGrid.xAt(k, col);
                    final double y = this.tertiaryGrid.yAt(k, col);
                    final double tertiary = this.tertiaryValues[k][col];
                    final double quaternary = this.quaternaryValues[k][col];
                    final double quinary = this.quinaryValues[k][col];
                    final double secondary = this.secondaryValues[k][col];
                    final double primary = this.primaryValues[k][col];
                    // Fill each bin by where its level lies relative to the two boundaries
                    for (int l = 0; l < this.binCount; ++l) {
                        // The level drops by `binWidth` per bin. At or above the secondary
                        // boundary a bin gets `lowValue`, and below it the bin gets the quaternary
                        // value; a level under the tertiary boundary then overrides either with
                        // the quinary value. For example, with primary 1000, secondary 970,
                        // tertiary 940 and width 10, bins 0 to 3 get `lowValue`, bins 4 to 6 get
                        // the quaternary value, and bin 7 onward gets the quinary value.
                        final double level = primary - l * this.binWidth;
                        if (level >= secondary) {
                            this.output[l] = (float) this.lowValue;
                        } else {
                            this.output[l] = (float) quaternary;
                        }
                        if (level < tertiary) {
                            this.output[l] = (float) quinary;
                        }
                    }
                    // `output` is copied into `copyBuffer`, which is the array handed to the
                    // record.
                    for (int n = 0; n < this.binCount; ++n) {
                        this.copyBuffer[n] = this.output[n];
                    }
                    final RecordData data = record.content();
                    // The quinary value shapes only the samples and is not stored as a header
                    // value.
                    data.headerValues().set(secondaryIndex, secondary);
                    data.headerValues().set(tertiaryIndex, tertiary);
                    data.headerValues().set(quaternaryIndex, quaternary);
                    data.headerValues().set(rowIndex, k);
                    data.headerValues().set(columnIndex, col);
                    data.headerValues().set(xIndex, x);
                    data.headerValues().set(yIndex, y);
                    data.headerValues().set(primaryIndex, primary);
                    data.samples().set(this.copyBuffer, this.binCount);
                    // One record is written per cell, so a run writes rows × columns records.
                    writer.write(record, false);
                }
            }
            return true;
        } catch (Exception ex7) {
            // Unlike the XML methods in the base class, the error is not rethrown. The message and
            // the `failed` flag are left set for the caller, and false is returned.
            ErrorLog.log(ex7);
            this.errorMessage = ex7.getMessage();
            this.failed = true;
            return false;
        }
    }

    public SurfaceProcessingStep() {
        // The base constructor has already run, so these values replace its defaults. For example,
        // `bufferSize` goes from 128 to 512 and `enabled` becomes true. A `binWidth` of 10 and a
        // `rangeLimit` of 200 give a `step` of 20 once `compute` runs.
        this.minX = 100.0;
        this.minY = 100.0;
        this.binCount = 100;
        this.binWidth = 10.0f;
        this.lowValue = 10000.0;
        this.minValue = Double.MAX_VALUE;
        this.maxValue = -Double.MAX_VALUE;
        this.rangeLimit = 200.0;
        this.useRange = true;
        this.step = 1;
        this.enabled = true;
        this.name = SurfaceProcessingStep.lookupStrings2[11];
        this.done = false;
        this.bufferSize = 512;
    }
}
