/** How a header value is scaled. */
public enum Emphasis {
    None, ElevationScalar, FactorDivide;

    /**
     * Each description is the constant's own name, e.g. "FactorDivide".
     */
    public final String Description = name();
}
