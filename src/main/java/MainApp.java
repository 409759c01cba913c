/** The program as TileDownloader sees it: it holds the project's channel data file. */
public class MainApp {
    public static int debugLevel;
    private static MainApp instance;

    /**
     * Synchronized lazy creation, so every caller shares one instance.
     */
    public static synchronized MainApp getInstance() {
        if (instance == null) {
            instance = new MainApp();
        }
        return instance;
    }

    /** The open project; the program holds one, so it is the program itself. */
    public MainApp getProject() {
        return this;
    }

    /** The project's data file: the trace table, whose columns are the channels. */
    public DataFile getDataFile() {
        // Builds a new DataFile around AppContext2's data table on every call, so callers never
        // share one wrapper.
        return new DataFile(AppContext2.getInstance().getDataTable());
    }
}
