/** Direction gate of the solvers: the arc test of ArcRange under the solvers' names. */
public class AngleFilter extends ArcRange {

    /**
     * All three methods pass straight to ArcRange: setRange and configure set the arc, and accepts
     * tests an angle against it.
     */
    public void setRange(double start, double width, boolean bothWays) {
        setArc(start, width, bothWays);
    }

    public void configure(double start, double width, boolean bothWays) {
        setRange(start, width, bothWays);
    }

    public boolean accepts(double angle) {
        return containsAngle(angle);
    }
}
