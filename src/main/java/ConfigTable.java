/** Table that owns the configuration entries (ConfigEntry). */
public class ConfigTable {
}
