/** The project's channel data: the columns of a project table are its channels, its rows the samples. */
public class DataFile {
    private final DataTable table;

    public DataFile(DataTable table) {
        this.table = table;
    }

    public boolean hasChannel(String name) {
        return table.hasColumn(name);
    }

    public int getChannelIndex(String name) {
        return table.getColumnIndex(name);
    }

    /** Float for a column of fractions, Int for one of whole numbers. */
    public ChannelType getChannelType(int channel) {
        ColumnType type = table.getColumnType(channel);
        // Only Float and Double columns map to Float; Short, Int and any other type, Text
        // included, map to Int.
        return type == ColumnType.Float || type == ColumnType.Double ? ChannelType.Float : ChannelType.Int;
    }

    public long getSampleCount() {
        return table.getRowCount();
    }

    /** Appends samples {@code offset} .. {@code offset + count - 1} to {@code target}, in its columns named as channels. */
    public void readRows(DataTable target, long offset, int count) {
        // Clamps to the available samples: with 100 samples, offset 95 and count 10 read samples
        // 95 to 99, and an offset at or past the end adds nothing.
        long end = Math.min(getSampleCount(), offset + count);
        for (long s = offset; s < end; s++) {
            int row = target.addRow();
            for (int c = 0; c < target.getColumnCount(); c++) {
                // Columns are matched by name for every sample; a target column with no channel of
                // that name stays missing in the new row.
                int channel = getChannelIndex(target.getColumnName(c));
                if (channel >= 0) {
                    target.setValue(row, c, table.getDouble((int) s, channel));
                }
            }
        }
    }

    public void writeFloat(long sample, int channel, float value) {
        // The sample number is cast to int, and setValue rounds the value to the column's type.
        table.setValue((int) sample, channel, value);
    }

    public void writeInt(long sample, int channel, int value) {
        table.setValue((int) sample, channel, value);
    }
}
