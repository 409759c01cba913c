/** The circuits of the project: the refractor groups of its problem, numbered from 1. */
public class Circuits {
    public int count() {
        // Read on each call, so it follows the current Problem.groupCount.
        return Problem.groupCount;
    }
}
