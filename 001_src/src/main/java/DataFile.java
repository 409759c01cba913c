import java.util.ArrayList;

/** The project's channel data: named channels of float or int values, one value per sample. */
public class DataFile {
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<ChannelType> types = new ArrayList<>();
    private final ArrayList<double[]> values = new ArrayList<>();
    private long sampleCount;

    /** Adds (or replaces) channel {@code name}; every channel holds the same number of samples. */
    public void addChannel(String name, ChannelType type, double[] data) {
        int c = getChannelIndex(name);
        if (c < 0) {
            names.add(name);
            types.add(type);
            values.add(data.clone());
        } else {
            types.set(c, type);
            values.set(c, data.clone());
        }
        sampleCount = data.length;
    }

    public boolean hasChannel(String name) {
        return names.contains(name);
    }

    public int getChannelIndex(String name) {
        return names.indexOf(name);
    }

    public ChannelType getChannelType(int channel) {
        return types.get(channel);
    }

    public long getSampleCount() {
        return sampleCount;
    }

    /** Appends samples {@code offset} .. {@code offset + count - 1} to {@code table}, in its columns named as channels. */
    public void readRows(DataTable table, long offset, int count) {
        long end = Math.min(sampleCount, offset + count);
        for (long s = offset; s < end; s++) {
            int row = table.addRow();
            for (int c = 0; c < table.getColumnCount(); c++) {
                int channel = getChannelIndex(table.getColumnName(c));
                if (channel >= 0) {
                    table.setValue(row, c, values.get(channel)[(int) s]);
                }
            }
        }
    }

    public void writeFloat(long sample, int channel, float value) {
        values.get(channel)[(int) sample] = value;
    }

    public void writeInt(long sample, int channel, int value) {
        values.get(channel)[(int) sample] = value;
    }
}
