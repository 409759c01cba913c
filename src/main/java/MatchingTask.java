/*
 * Matches the nodes of a left and a right model by relaxing them against each other over lattice
 * points. buildNodeLists creates one Node per vertex of each model, placed at that vertex's u/v
 * coordinates. compute then runs five passes. Each pass relaxes every node, lets every qualifying
 * lattice point push its paired left and right nodes with a score-weighted force, and then settles
 * every node. Afterwards each node writes its updates back to its model and three model fields are
 * refreshed. All input comes from the static Problem state, and buildNodeLists must succeed before
 * any pass runs.
 */
import java.util.ArrayList;

/**
 * Relaxes the left and right model nodes onto each other using the matched lattice points.
 */
public class MatchingTask extends ProcessingStep {

    /**
     * lattice node parameters for the left and right hand sides
     */
    protected ArrayList<Node> leftNodes = new ArrayList<Node>();
    /**
     * Position k in each list holds the node for vertex k, because nodes are added in vertex
     * order; compute relies on this when it looks nodes up by the lattice's index columns.
     */
    protected ArrayList<Node> rightNodes = new ArrayList<Node>();

    /**
     * Filled once when the class loads; entries 0 to 6 supply the step name, setting keys, field
     * names and the per-pass log prefix.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XOR with a repeating five-value key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key is chosen by character position modulo 5, so it repeats every five
            // characters; applying the same XOR twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 125;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    /**
     * Constructor assigns the inherited step settings
     */
    public MatchingTask() {
        this.enabled = true;
        this.name = STRINGS[0];
        this.done = true;
        this.bufferSize = 512;
        this.visible = false;
    }

    /**
     * builds the match-finding nodes
     */
    protected boolean buildNodeLists() {
        try {
            // Each node gets per-feature arrays of length maxFeature + 1, so a feature f from 1 to
            // maxFeature indexes them directly. Its current position starts at its origin.
            for (int i = 0; i < Problem.left.model.getVertexCount(); i++) {
                Node d = new Node(this);
                d.index = i;
                d.errorSums = new double[Problem.maxFeature + 1];
                d.counts = new double[Problem.maxFeature + 1];
                d.originX = Problem.left.u[i];
                d.originY = Problem.left.v[i];
                d.x = d.originX;
                d.y = d.originY;
                leftNodes.add(d);
            }
            for (int i = 0; i < Problem.right.model.getVertexCount(); i++) {
                Node d = new Node(this);
                d.index = i;
                d.errorSums = new double[Problem.maxFeature + 1];
                d.counts = new double[Problem.maxFeature + 1];
                d.originX = Problem.right.u[i];
                d.originY = Problem.right.v[i];
                d.x = d.originX;
                d.y = d.originY;
                rightNodes.add(d);
            }
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            failed = true;
            return false;
        }
        return true;
    }

    /**
     * once done building and initializing the node lists, correspond them
     */
    @Override
    public boolean compute(ViewCallbacks cb) {
        try {
            AppContext2 ac = AppContext2.getInstance();
            Lattice l = Problem.lattice;

            // load the parameters for how to interpret errors
            boolean slideLinear = settings.getBoolean(STRINGS[5], false);
            boolean slideLaplace = settings.getBoolean(STRINGS[3], false);

            // initialize node lists
            if (!buildNodeLists()) return false;

            // do a certain number of passes over the points
            int passes = 5;
            // Progress is measured over all passes, for example 5 × 200000 points = 1000000 units;
            // workDone is never reset between passes, so the reported value climbs steadily toward
            // 100.
            double workTotal = (double) passes * (double) l.size();
            long workDone = 0;
            for (int pass = 0; pass < passes; pass++) {

            	// relax the nodes
            	for (Node n : rightNodes) {
            		n.relax();
            	}
            	for (Node n : leftNodes) {
            		n.relax();
            	}

                // iterate the lattice points
                int conflictsTotal = 0;
                for (int i = 0; i < l.size(); i++) {

                    float firstOrder = l.getFloat((long) i, Problem.firstOrderColumn);
                    int f = l.getInt(i, Problem.featureColumn);

                    // only consider traceable lattice points and real features
                    if (f >= 1 && f <= Problem.maxFeature &&
                            firstOrder >= 5.1f && firstOrder < 6000.0f) {

                        int leftIndex = l.getInt(i, Problem.leftIndexColumn);
                        int rightIndex = l.getInt(i, Problem.rightIndexColumn);

                        // The index columns address the node lists directly; an out-of-range index
                        // throws and is handled by the outer catch.
                        Node leftNode = leftNodes.get(leftIndex);
                        Node rightNode = rightNodes.get(rightIndex);
                        double x1 = leftNode.x; // the left node's current landmark position
                        double y1 = leftNode.y;
                        double x2 = rightNode.x; // the right node's current landmark position
                        double y2 = rightNode.y;
                        double dx = x2 - x1;      // vector pointing off the left coordinates
                        double dy = y2 - y1;      // in the direction of the right coordinates
                        // The 1e-10 term keeps dist at least 1e-5 even when the two nodes
                        // coincide.
                        double dist = Math.sqrt(1e-10 + dx * dx + dy * dy);
                        double angle = Math.atan2(dy, dx);

                        // compute a mass on the lattice node
                        float leftMass = Problem.left.getMass(f, leftIndex);
                        float rightMass = Problem.right.getMass(f, rightIndex);
                        // The distance penalty is divided by the mean mass, so heavier matches
                        // tolerate more separation.
                        float m2 = 0.5f * (leftMass + rightMass);

                        // compute the disparity
                        float leftError = Math.max(Problem.left.getError(f, leftIndex, angle, slideLinear, slideLaplace), 0.0f);
                        float rightError = Math.max(Problem.right.getError(f, rightIndex, angle, slideLinear, slideLaplace), 0.0f);
                        float heightError = Problem.left.featureHeights[leftIndex][f];

                        // balance your scores by mass and their disparity from the mass
                        float score = firstOrder + heightError - rightError - leftError - 1000 * (float) dist / m2;

                        // count ambiguous associations
                        if (score > 2e0f * 10) {
                            leftNode.conflicts++;
                            rightNode.conflicts++;
                        }

                        // only use it if the features roughly match up
                        if (Math.abs(score) < 3e3f) {

                            // one point's opinion on picking the right direction
                            leftNode.errorSums[f] += Math.abs(score);
                            leftNode.counts[f]++;
                            rightNode.errorSums[f] += Math.abs(score);
                            rightNode.counts[f]++;
                            // The angle points from the left node toward the right one, so a
                            // positive score pushes the nodes apart and a negative one pulls them
                            // together. Each push is scaled by that side's own mass, for example
                            // score 100 and leftMass 2 give a step of 0.2.
                            double f0 = .001 * score * leftMass;
                            leftNode.dx -= f0 * Math.cos(angle);
                            leftNode.dy -= f0 * Math.sin(angle);
                            leftNode.moves++;
                            double f1 = .001 * score * rightMass;
                            rightNode.dx += f1 * Math.cos(angle);
                            rightNode.dy += f1 * Math.sin(angle);
                            rightNode.moves++;
                        } else {
                            conflictsTotal++;
                        }
                    }
                    workDone++;
                    // The callback is updated only every 50000 points to limit progress traffic.
                    if (workDone % 50000 == 0) {
                        cb.setValue(100.0 * (double) workDone / workTotal);
                    }
                }

                for (Node n : leftNodes) {
                    n.settle();
                }
                for (Node n : rightNodes) {
                    n.settle();
                }
                // Logs how many points were rejected in this pass.
                System.out.println(STRINGS[6] + conflictsTotal);
            }
            // Progress is reset once all passes finish.
            cb.setValue(0.0);

            // count the node updates and refresh the model fields
            int pixelsTotal = 0;
            // Each node writes its result into its own side's data. The refreshes run only after
            // every node on that side has been counted.
            for (Node n : leftNodes) {
                pixelsTotal += n.countUpdates(Problem.left);
            }
            ac.getFieldManager().refresh(Problem.left.model, STRINGS[1]);
            ac.getFieldManager().refresh(Problem.left.model, STRINGS[2]);
            ac.getFieldManager().refresh(Problem.left.model, STRINGS[4]);
            for (Node n : rightNodes) {
                pixelsTotal += n.countUpdates(Problem.right);
            }
            ac.getFieldManager().refresh(Problem.right.model, STRINGS[1]);
            ac.getFieldManager().refresh(Problem.right.model, STRINGS[2]);
            ac.getFieldManager().refresh(Problem.right.model, STRINGS[4]);
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            failed = true;
            return false;
        }
        return true;
    }
}
