/*
 * Holds the layout settings in public fields, with getters over them: the transform for node
 * positions, the primary and secondary switches (both on by default) and the scale. getNodes
 * returns the private list itself, so callers change it in place.
 */
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/** The layout settings: the nodes, which node sets take part, the scale and the transform of the node positions. */
public class Settings {
    public AffineTransform transform = new AffineTransform();
    public boolean primaryEnabled = true;
    public boolean secondaryEnabled = true;
    /** Grid cells per metre of the node positions: the layout's grid has the program's cell size. */
    public double scale = 1.0 / CurveFactory.CELL;
    private final ArrayList<String> nodes = new ArrayList<>();

    public ArrayList<String> getNodes() {
        return nodes;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public double scale() {
        return scale;
    }

    /** The version of the settings layout. */
    public int getVersion() {
        // This is a constant; no field stores the version.
        return 1;
    }
}
