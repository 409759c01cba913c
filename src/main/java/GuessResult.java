/** A header-column mapping (the entry it was stored under, its spec, scaling, offset and emphasis). */
public class GuessResult extends ColumnSpec {

    /**
     * emphasis starts as None and scaleFactor as 1.0; offset and autoScale start as 0 and false,
     * and entry starts as null.
     */
    public Emphasis emphasis = Emphasis.None;
    public int offset;
    public String entry;
    public boolean autoScale;
    public double scaleFactor = 1.0;
}
