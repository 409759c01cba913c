/** Makes the table writers of the tile store. */
public class TableWriters {

    /** A writer of text tables in {@code folder}, with a header line of column names if {@code header}. */
    public static TableWriter create(boolean header, String folder) {
        // Each call returns a new writer; no writer or output is shared between calls.
        return new TableWriter(header, folder);
    }
}
