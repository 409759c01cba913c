/** The kinds of output a name is entered for; each has its own folder prefix. */
public enum Options {
    Statics, AVO, Velocity, Geometry, Residual;

    /**
     * One static int for the whole enum, starting at 0.
     */
    public static int guard;
}
