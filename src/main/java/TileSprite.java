/**
 * Fills one numeric column of the current table row from a lookup table, in a mode chosen at
 * construction. The first constructor enables the grid mode, which scales cell and point
 * coordinates, rounds them, and copies the weight stored for that point in that cell's table. The
 * second constructor sets either the hidden mode, keyed by a cell value and a code read from two
 * provider rows, or the flipped mode, keyed by the cell value and an int from the row itself.
 * Column indices for these keys are looked up on first use in execute and then cached.
 */
public class TileSprite extends ChannelTask {
	private static final String[] COLUMN_NAMES = { "", "", "" };

	protected ChannelData<KeyWeightTable> grid;
	protected int textureId;
	protected ColumnType valueType;
	protected double scale;
	protected boolean visible;
	protected boolean flipped;
	protected boolean hidden;
	public boolean enabled;

	protected ChannelData<KeyValueTable> sprites;
	protected int cachedXIndex;
	protected int cachedYIndex;
	protected int cachedId;

	public TileSprite(ChannelContext context, double scale,
			TraceTable table, ChannelData<KeyWeightTable> grid, String column) {
		this.visible = true;
		this.flipped = false;
		this.hidden = false;
		this.enabled = true;
		// -9999 marks an index as not yet resolved; execute looks the column up only while the
		// cached value is negative.
		this.cachedXIndex = -9999;
		this.cachedYIndex = -9999;
		this.cachedId = -9999;

		try {
			this.context = context;
			this.scale = scale;
			this.grid = grid;
			this.textureId = table.columnIndex(column);
			this.valueType = table.columnType(textureId);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public TileSprite(ChannelContext context,
			TraceTable table, ChannelData<KeyValueTable> sprites, String column, boolean hiddenSprites) {
		this.visible = false;
		this.flipped = false;
		this.hidden = false;
		this.enabled = true;
		this.cachedXIndex = -9999;
		this.cachedYIndex = -9999;
		this.cachedId = -9999;

		try {
			// Exactly one of hidden and flipped is set here, with visible false, so execute runs a
			// single sprite-lookup branch for this task.
			if (hiddenSprites)
				this.hidden = true;
			else
				this.flipped = true;
			
			this.context = context;
			this.sprites = sprites;
			this.textureId = table.columnIndex(column);
			this.valueType = table.columnType(textureId);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void prepare() throws Exception {
		// NOP
	}

	@Override
	public void execute() throws Exception {
		try {
			// When enabled is false, a value of -800 or above already in the target column is
			// kept, while a value below -800 is still filled.
			int renderColor = table.getInt(row, textureId);
			// An existing value is only overwritten while enabled.
			if (renderColor >= -800 && !enabled)
				return;

			if (hidden) { 
				if (cachedXIndex < 0) {
					cachedXIndex = colorProvider.findColumn(COLUMN_NAMES[1]);
				}

				if (cachedId < 0) {
					cachedId = keyProvider.findColumn(COLUMN_NAMES[2]);
				}

				int cell = colorProvider.valueAt(colorRow, cachedXIndex);
				int spriteCode = keyProvider.valueAt(keyRow, cachedId);

				// A cell missing from the sprite map ends execute, so neither the write nor any
				// later branch runs for this row.
				if (!sprites.contains(cell))
					return;
				KeyValueTable sprite = sprites.get(cell);
				// For Int columns the stored value is cast to int and truncated, so 3.7 becomes 3.
				if (sprite.find(spriteCode)) {
					if (valueType == ColumnType.Float)
						table.setFloat(row, textureId, sprite.lastValue);
					else if (valueType == ColumnType.Int)
						table.setInt(row, textureId,
								(int)sprite.lastValue);
				}
			}

			if (flipped) {
				if (cachedXIndex < 0) {
					cachedXIndex = colorProvider.findColumn(COLUMN_NAMES[1]);
				}

				if (cachedYIndex < 0) {
					cachedYIndex = table.columnIndex(COLUMN_NAMES[0]);
				}

				int cell = colorProvider.valueAt(colorRow, cachedXIndex);
				int textureRes = table.getInt(row, cachedYIndex);

				if (!sprites.contains(cell))
					return;
				KeyValueTable sprite = sprites.get(cell);
				if (sprite.find(textureRes)) {
					if (valueType == ColumnType.Float)
						table.setFloat(row, textureId, sprite.lastValue);
					else if (valueType == ColumnType.Int)
						table.setInt(row, textureId,
								(int)sprite.lastValue);
				}
			}

			if (visible) {
				// Adding 0.5 before the int cast rounds non-negative products to the nearest
				// integer: scale 2.0 and cellX 3.4 give 7.3, stored as 7.
				int blockX = (int) (0.5 + scale * cellX);
				int blockY = (int) (0.5 + scale * cellY);
				int baseX = (int) (0.5 + scale * pointX);
				int baseY = (int) (0.5 + scale * pointY);

				if (grid.contains(blockX, blockY)) {
					KeyWeightTable points = grid.get(blockX, blockY);
					// The row is left unchanged when the block or the point has no entry.
					if (points.find(baseX, baseY)) {
						if (valueType == ColumnType.Float)
							table.setFloat(row, textureId, points.lastWeight);
						else if (valueType == ColumnType.Int) {
							table.setInt(row, textureId,
									(int) points.lastWeight);
						}
					}
				}
			}
		} catch (Exception ex) {
			// The constructors only log, but execute logs and then rethrows, so the caller sees
			// the failure.
			ErrorLog.log(ex);
			throw ex;
		}
	}
}
