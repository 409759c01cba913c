/** Context that owns the configuration holders (ConfigHolder). */
public class ParentContext {
}
