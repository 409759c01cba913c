/** What a settings tab page is for: the project's geometry or an import of a file format. */
public enum DataMode {
    /**
     * Only two modes; ordinal 0 is Geometry and 1 is Import.
     */
    Geometry, Import
}
