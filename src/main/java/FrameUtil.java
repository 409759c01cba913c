/*
 * Font resizing by a point delta: every public method ends in resize, which replaces a component's
 * font with one of the same style and a size changed by delta, in a new family when given; setup
 * also walks all children when deep.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

/** Font sizing of labels and of whole panels. */
public class FrameUtil {

    /** Changes the font size of a label by {@code delta} points. */
    public static void adjustFontSize(JLabel label, int delta) {
        resize(label, delta, null);
    }

    public static void fitToText(JLabel label, int delta) {
        adjustFontSize(label, delta);
    }

    public static void styleLabel(JLabel label, int delta) {
        adjustFontSize(label, delta);
    }

    /**
     * Changes the font size of a component by {@code delta} points, and of all
     * it contains when {@code deep}; {@code family} (null = keep) sets the font family.
     */
    public static void setup(Component component, int delta, String family, boolean deep) {
        resize(component, delta, family);
        // Parents are resized before their children, and the walk goes down every level.
        if (deep && component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setup(child, delta, family, true);
            }
        }
    }

    public static void pack(Component component, int delta, String family, boolean deep) {
        setup(component, delta, family, deep);
    }

    public static void open(Component component, int delta, String family, boolean deep) {
        setup(component, delta, family, deep);
    }

    public static void apply(Component component, int delta, String family, boolean deep) {
        setup(component, delta, family, deep);
    }

    private static void resize(Component component, int delta, String family) {
        Font font = component.getFont();
        // A component without a font is left as it is, but its children are still visited.
        if (font != null) {
            // A 12-point font with delta -2 becomes 10 points; a null family keeps the current
            // one.
            component.setFont(new Font(family == null ? font.getFamily() : family, font.getStyle(), font.getSize() + delta));
        }
    }
}
