/*
 * A single shared instance turns a typed name into a path prefix: the AppContext2 base folder
 * followed by the platform file separator.
 */
import java.io.File;

/** Program settings for names typed by the user. */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** What a typed name is put after to give its path: the project folder. */
    public String getPrefix() {
        return AppContext2.getInstance().getBaseDir() + File.separator;
    }
}
