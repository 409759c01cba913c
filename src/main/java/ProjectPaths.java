/*
 * Builds the output folder path for each kind of result by combining the project base folder with
 * the name of an Options constant and adding a trailing separator. Each public method fixes one
 * kind, and nothing is created on disk here.
 */
import java.io.File;

/** The project folders that outputs of each kind are written to; each path ends in a separator. */
public class ProjectPaths {

    public static String prefixStatics() {
        return prefix(Options.Statics);
    }

    public static String prefixAvo() {
        return prefix(Options.AVO);
    }

    public static String prefixVelocity() {
        return prefix(Options.Velocity);
    }

    public static String prefixGeometry() {
        return prefix(Options.Geometry);
    }

    public static String prefixResidual() {
        return prefix(Options.Residual);
    }

    /** The kind's folder in the project folder, named after the kind. */
    private static String prefix(Options kind) {
        // kind.name() is the constant's own name, so Options.AVO gives a folder called AVO under
        // the base folder.
        return FileUtil.combine(AppContext2.getInstance().getBaseDir(), kind.name()) + File.separator;
    }
}
