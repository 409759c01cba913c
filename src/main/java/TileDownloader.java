/*
 * A processing step that takes a channel name from its settings and rewrites that channel of the
 * project's data file in chunks of 5000 samples. For each chunk it reads rows into a one-column
 * table and hands them to a TableWriter. It then asks the writer for an output table and writes
 * that table's values back into the channel at the same sample offsets. Progress and status go to
 * the ViewCallbacks passed to compute, and the run stops early once cancelled is set. A non-zero
 * static depth counter sends compute down shorter paths.
 */
import java.util.ArrayList;

public class TileDownloader extends ProcessingStep {
    /**
     * Counts instances created while MainApp.debugLevel is non-zero. It is shared by all
     * instances, and any non-zero value changes the control flow of compute.
     */
    public static int depth;

    private static final String[] strings;

    static {
        String[] strs = new String[10];
        String[] cur = strs;
        int idx = 0;
        String enc = "";
        int state = -1;
        while (true) {
            int st = state;
            char[] chars = enc.toCharArray();
            int len = chars.length;
            char[] buf = chars;
            for (int pos = 0; (len = len) > pos; pos++) {
                char[] cb = buf;
                int p = pos;
                char ch = cb[p];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 89;
                        break;
                }
                cb[p] = (char)(ch ^ key);
            }
            String dec = new String(buf).intern();
            int tail = len;
            switch (st) {
                case 0:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 2;
                    enc = "";
                    state = 1;
                    continue;
                case 1:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 3;
                    enc = "";
                    state = 2;
                    continue;
                case 2:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 4;
                    enc = "";
                    state = 3;
                    continue;
                case 3:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 5;
                    enc = "";
                    state = 4;
                    continue;
                case 4:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 6;
                    enc = "";
                    state = 5;
                    continue;
                case 5:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 7;
                    enc = "";
                    state = 6;
                    continue;
                case 6:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 8;
                    enc = "";
                    state = 7;
                    continue;
                case 7:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 9;
                    enc = "";
                    state = 8;
                    continue;
                case 8:
                    cur[idx] = dec;
                    strings = strs;
                    break;
                default:
                    cur[idx] = dec;
                    cur = strs;
                    idx = 1;
                    enc = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Enables the step, names it from strings, marks it not done and sets a buffer size of 512.
     */
    public TileDownloader() {
        super();
        enabled = true;
        name = strings[0];
        done = false;
        bufferSize = 512;
        if (MainApp.debugLevel != 0) {
            depth++;
        }
    }

    /**
     * compute keeps its working data in locals, so there is nothing to reset.
     */
    @Override
    protected void onReset() {
    }

    @Override
    public boolean compute(ViewCallbacks feedback) {
        TableWriter outFile = null;
        try {
            // The setting is split on '='; the first piece, normalized, names the channel, and the
            // whole unsplit text later forms the output name.
            String inputChannelKey = settings.getString(strings[4], "");
            ArrayList<String> parts = TextUtil.split(inputChannelKey, '=');
            Object first = parts;
            if (depth == 0) {
                // With fewer than two pieces the step returns false before touching the data file.
                if (parts.size() < 2) {
                    return false;
                }

                first = parts.get(0);
            }

            String inputChannelName = TextUtil.normalize((String) first);

            System.out.println(strings[7] + inputChannelName);

            DataFile channelFile = MainApp.getInstance().getProject().getDataFile();
            // A missing channel is reported on standard output and fails the step before any
            // status is set.
            if (depth == 0) {
                if (!channelFile.hasChannel(inputChannelName)) {
                    System.out.println(strings[5] + inputChannelName);
                    return false;
                }

                feedback.setStatus(strings[3]);
            }

            DataTable timeColumn = new BasicDataTable();
            timeColumn.addColumn(strings[9]);

            String channelName0 = strings[1] + inputChannelKey;
            String channelKey0 = strings[2] + inputChannelName + strings[8];
            // Samples are processed 5000 at a time; with 12000 samples the offsets are 0, 5000 and
            // 10000, the last chunk covering the remaining 2000.
            int chunkSize = 5000;

            for (long offset = 0L; offset < channelFile.getSampleCount(); offset += (long) chunkSize) {
                if (depth != 0) {
                    return cancelled;
                }

                // Cancellation counts as success, and chunks already written stay in place.
                if (cancelled) {
                    return true;
                }

                // Reports the percentage of samples before this chunk: offset 5000 of 20000 gives
                // 25.0.
                feedback.setProgress(100.0 * offset / channelFile.getSampleCount());

                timeColumn.reset(false);

                channelFile.readRows(timeColumn, offset, chunkSize);

                outFile = TableWriters.create(true, strings[6]);

                outFile.setSource(timeColumn);
                outFile.addColumns(timeColumn, 0);
                outFile.setName(channelName0);

                DataTable outTable = outFile.createTable(strings[9], channelKey0, chunkSize + 1000);

                int channelCol = channelFile.getChannelIndex(inputChannelName);
                ChannelType channelType = channelFile.getChannelType(channelCol);

                int valueCol = outTable.getColumnIndex(inputChannelName);
                // Row r of the output table is written back to sample offset + r of the same
                // channel. With depth 0, a Float channel takes the float value and skips the int
                // write, while other types take the int value.
                for (int inferredSize = outTable.getRowCount(), row = 0; row < inferredSize; row++) {
                    if (channelType == ChannelType.Float) {
                        channelFile.writeFloat(row + offset, channelCol, outTable.getFloat(row, valueCol));
                        if (depth == 0) {
                            continue;
                        }
                    }

                    channelFile.writeInt(row + offset, channelCol, outTable.getInt(row, valueCol));
                }

                // The writer is finished and closed for each chunk, and garbage collection is
                // requested before the next chunk starts.
                outFile.writeTable(strings[9]);
                outFile.close();
                System.gc();
                System.gc();
                System.gc();

                if (depth != 0) {
                    return true;
                }
            }

            return true;

        } catch (Exception throwable) {
            ErrorLog.log(throwable);
            this.errorMessage = throwable.getMessage();
            failed = true;
            if (outFile != null) outFile.close();
            return false;
        }
    }
}
