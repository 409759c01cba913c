/** A station the matching pass moves: its start and current position and the pulls of one pass. */
public class Node {
    final MatchingTask owner;
    public int index;
    public double originX;
    public double originY;
    public double x;
    public double y;
    public double dx;
    public double dy;
    public int moves;
    public int conflicts;
    /**
     * Both arrays must be allocated before relax, which fills them in place.
     */
    public double[] errorSums;
    public double[] counts;

    public Node(MatchingTask owner) {
        this.owner = owner;
    }

    /** Starts a pass: drops the previous pass's pulls and counts. */
    public void relax() {
        dx = 0.0;
        dy = 0.0;
        moves = 0;
        conflicts = 0;
        java.util.Arrays.fill(errorSums, 0.0);
        java.util.Arrays.fill(counts, 0.0);
    }

    /** Ends a pass: moves by half the mean pull, as the node at the pair's other end takes the other half. */
    public void settle() {
        // A node with no moves stays put, which also avoids dividing by zero; dx 4 over 2 moves
        // shifts x by 1.
        if (moves > 0) {
            x += 0.5 * dx / moves;
            y += 0.5 * dy / moves;
        }
    }

    /** Writes the position into the side's station coordinates; 1 when the node moved, else 0. */
    public int countUpdates(Stations side) {
        side.u[index] = x;
        side.v[index] = y;
        // Compares with the start position, so a node back at its origin counts 0; summing the
        // results counts the moved nodes.
        return x != originX || y != originY ? 1 : 0;
    }
}
