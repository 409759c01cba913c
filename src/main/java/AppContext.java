/*
 * One shared instance, built around a new ColumnSchema, carries the schema, the plain output
 * fields that the settings pages read and write, and a static stopFlag.
 */
import java.awt.Color;

/**
 * The settings that the settings pages edit: the header-column schema and the
 * output settings of {@link SettingsPanel2}. The schema has two names.
 */
public class AppContext {

    private static final AppContext instance = new AppContext(new ColumnSchema());

    public static boolean stopFlag;

    /**
     * Both names are final and set to the same object, so a change made through either one shows
     * through the other.
     */
    public final ColumnSchema schema;
    public final ColumnSchema columnSchema;
    public Color color;
    public String statics;
    public double value;
    public float width;
    public boolean enabled;
    public int mode;
    public int limit;

    public AppContext(ColumnSchema schema) {
        this.schema = schema;
        this.columnSchema = schema;
    }

    /** The program's page settings. */
    public static AppContext getInstance() {
        return instance;
    }
}
