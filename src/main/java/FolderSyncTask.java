/*
 * Scans the subfolders of the application data directory, loads a dataset for each one and writes
 * selected tables from it to files named from baseDir plus the folder name. It also records
 * per-folder row counts in a summary table that is saved at the end. compute creates that summary
 * and its columns, walks the folders and calls processFolder for each one. processFolder reuses
 * the dataset already open in AppContext2 when the folder is the current one, and otherwise loads
 * one through a property file and SettingsFactory, then passes it to uploadEntries. Every key and
 * name comes from the strings table filled by the static initializer.
 */
import java.io.File;

public class FolderSyncTask extends ProcessingStep {

    public FolderSyncTask() {
        // strings is static and filled before any instance exists, so reading it here is already
        // valid.
        name = strings[8];
        bufferSize = 1024;
        if (flagValue != 0) {
            AppContext2.tally++;
        }
    }

    @Override
    protected void onReset() {
    }

    /**
     * This is prepended to output file names by plain concatenation with no separator added, so
     * the empty default leaves names unprefixed.
     */
    public String baseDir = "";

    @Override
    public boolean compute(ViewCallbacks vc) {
        try {
            // A fresh summary is built on each run, and the column indexes are kept in fields so
            // uploadEntries can fill the row it adds for each folder.
            summaryTable = new BasicInputPanel();
            nameColumn = summaryTable.addColumn(strings[31], ColumnType.Text);
            sizeColumn = summaryTable.addColumn(strings[32], ColumnType.Int);
            dateColumn = summaryTable.addColumn(strings[35], ColumnType.Int);
            typeColumn = summaryTable.addColumn(strings[29], ColumnType.Int);
            flagColumn = summaryTable.addColumn(strings[33], ColumnType.Int);
            hashColumn = summaryTable.addColumn(strings[34], ColumnType.Int);
            String path = Application.getDataDir();
            File base = new File(path);
            // listFiles returns null when the path is not a readable directory; the length access
            // then throws, which the catch below turns into a failed run.
            File[] subDirs = base.listFiles();
            for (int i = 0; i < subDirs.length; i++) {
                if (subDirs[i].isDirectory()) {
                    // Non-directory entries are skipped. processFolder catches its own exceptions,
                    // so one bad folder does not end the scan.
                    processFolder(vc, subDirs[i].getName());
                }
                if (cancelled) {
                    // pushes the index past the end to stop the scan
                    i = 10000000;
                }
            }
            // The summary is written only after the loop ends, whether it ran to the end or
            // stopped on cancellation.
            summaryTable.save(baseDir + "" + strings[30]);
            return true;
        } catch (Exception ex) {
            // On failure the message is kept and failed is set before returning false, so callers
            // can tell a failed run from a completed one.
            ErrorLog.log(ex);
            errorMessage = ex.getMessage();
            failed = true;
            if (AppContext2.tally != 0) {
                flagValue++;
            }
            return false;
        }
    }

    protected DataTable summaryTable;
    protected int nameColumn;
    protected int sizeColumn, dateColumn, typeColumn;
    protected int flagColumn, hashColumn;

    protected void processFolder(ViewCallbacks vc, String folderName) {
        try {
            // A folder whose name matches strings[5], ignoring case, is not exported.
            if (folderName.equalsIgnoreCase(strings[5])) {
                return;
            }
            vc.setHint(strings[4] + folderName);
            vc.setSubtitle(strings[2]);
            System.out.println(strings[4] + folderName);
            String current = AppContext2.getInstance().getCurrentFolder();
            Dataset data;
            // When the folder is the current one, the in-memory dataset is used instead of reading
            // its settings from disk.
            if (current.equalsIgnoreCase(folderName)) {
                data = AppContext2.getInstance().getDataset();
            } else {
                // Paths are joined by plain concatenation, so any separators must already be part
                // of the pieces.
                String folderPath = Application.getDataDir() + "" + folderName;
                PropertyFile settings = new PropertyFile();
                settings.load(folderPath + "" + strings[1]);
                String category = settings.get(strings[7], strings[0]);
                String settingsPath = folderPath + "" + strings[3] + "" + category;
                data = SettingsFactory.load(false, settingsPath + "" + strings[6]);
            }
            uploadEntries(baseDir, folderName, data, vc);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public static int flagValue;

    /**
     * Writes five tables from the dataset. For each one, its row count goes into the folder's
     * summary row, and the table is saved to a file only when it has rows. For example, a table
     * with 0 rows records a count of 0 and produces no file.
     */
    public void uploadEntries(String basePath, String folderName, Dataset data, ViewCallbacks vc) {
        try {
            DataTable writerA = data.getTable(strings[13], strings[24], ColumnNames.B);
            DataTable writerB = data.getTable(strings[18], strings[25], ColumnNames.B);
            // The negative start value marks "no summary row", so when summaryTable is null the r
            // >= 0 checks below skip every count.
            int r = -9999;
            if (summaryTable != null) {
                r = summaryTable.addRow();
                summaryTable.setText(r, nameColumn, folderName);
            }
            String entity;
            String ext = basePath + "";
            if (vc != null) {
                vc.setSubtitle(strings[20]);
            }
            // Both base tables are processed and saved back before any of the five derived tables
            // are read.
            CurveFactory.apply(writerB);
            data.saveTable(writerB, strings[15]);
            CurveFactory.apply(writerA);
            data.saveTable(writerA, strings[15]);
            DataTable tabe;
            String tableName = headerPrefix + strings[27] + pathSuffixC;
            tabe = data.getTable(strings[13], tableName, ColumnNames.B);
            // Counts are recorded only while flagValue is zero and a summary row exists.
            if (flagValue == 0) if (r >= 0) summaryTable.setInt(r, sizeColumn, tabe.getRowCount());
            if (tabe.getRowCount() > 0) {
                entity = folderName + strings[19];
                tabe.save(ext + entity);
            }
            tableName = pathSuffixA + strings[26];
            tabe = data.getTable(strings[13], tableName, ColumnNames.B);
            if (flagValue == 0) if (r >= 0) summaryTable.setInt(r, dateColumn, tabe.getRowCount());
            if (tabe.getRowCount() > 0) {
                entity = folderName + strings[17];
                tabe.save(ext + entity);
            }
            tableName = pathSuffixB + strings[16];
            tabe = data.getTable(strings[13], tableName, ColumnNames.B);
            if (flagValue == 0) if (r >= 0) summaryTable.setInt(r, typeColumn, tabe.getRowCount());
            if (tabe.getRowCount() > 0) {
                entity = folderName + strings[21];
                tabe.save(ext + entity);
            }
            // The fourth and fifth tables come from the second group name, strings[18], and the
            // first three come from strings[13].
            tableName = headerPrefix + strings[23] + pathSuffixC;
            tabe = data.getTable(strings[18], tableName, ColumnNames.B);
            if (flagValue == 0) if (r >= 0) summaryTable.setInt(r, flagColumn, tabe.getRowCount());
            if (tabe.getRowCount() > 0) {
                entity = folderName + strings[14];
                tabe.save(ext + entity);
            }
            tableName = pathSuffixA + strings[22];
            tabe = data.getTable(strings[18], tableName, ColumnNames.B);
            if (flagValue == 0) if (r >= 0) summaryTable.setInt(r, hashColumn, tabe.getRowCount());
            if (tabe.getRowCount() > 0) {
                entity = folderName + strings[28];
                tabe.save(ext + entity);
            }

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * These name parts are instance fields set from the static table when each object is built.
     */
    protected String headerPrefix = strings[12],
            pathSuffixA = strings[10],
            pathSuffixB = strings[9],
            pathSuffixC = strings[11];

    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // There are 36 slots, matching the three rows of twelve entries above and the highest
        // index used, 35.
        String[] strArray = new String[36];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // each character is XORed with a repeating five-value key
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded strings share one instance.
            strArray[n] = new String(chars).intern();
        }
        strings = strArray;
    }

}
