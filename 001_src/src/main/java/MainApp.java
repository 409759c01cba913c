/** The program as TileDownloader sees it: it holds the project's channel data file. */
public class MainApp {
    public static int debugLevel;
    private static MainApp instance;
    private final DataFile dataFile = new DataFile();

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

    public DataFile getDataFile() {
        return dataFile;
    }
}
