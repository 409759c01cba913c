/** Registry that owns the alias entries (AliasHolder). */
public class AliasRegistry {
}
