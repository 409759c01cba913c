/*
 * Draws the 12 edges of a unit cube around the panel centre and the session's count in the
 * lower-left corner. The cube is turned by the program's rotation and tilted by its elevation,
 * both in radians as Math's trigonometry takes them, and is redrawn from the current values on
 * each paint.
 */
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** A preview of the 3-D view settings: a unit cube turned by the rotation and tilted by the elevation. */
public class SceneView extends JPanel {

    protected final Session session;

    public SceneView(Session session) {
        this.session = session;
        setPreferredSize(new Dimension(300, 300));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        AppContext2 context = AppContext2.getInstance();
        double rotation = context.getRotation(), elevation = context.getElevation();
        // A quarter of the smaller side becomes one unit, so the cube spans a quarter of the
        // panel.
        double scale = Math.min(getWidth(), getHeight()) / 4.0;
        int[][] points = new int[8][];
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i choose x, y and z as -0.5 or +0.5; for example, i = 5 gives
            // (0.5, -0.5, 0.5).
            double x = (i & 1) - 0.5, y = (i >> 1 & 1) - 0.5, z = (i >> 2) - 0.5;
            // u is x after turning about z; v mixes the turned y by sin(elevation) with z by
            // cos(elevation), so elevation 0 gives a side view and pi/2 a view from above.
            double u = x * Math.cos(rotation) - y * Math.sin(rotation);
            double v = (x * Math.sin(rotation) + y * Math.cos(rotation)) * Math.sin(elevation) + z * Math.cos(elevation);
            // Screen y grows downward, so v is subtracted.
            points[i] = new int[] {getWidth() / 2 + (int) (u * scale), getHeight() / 2 - (int) (v * scale)};
        }
        for (int i = 0; i < 8; i++) {
            // Corners that differ in one bit share an edge; drawing only from the corner with that
            // bit clear draws each of the 12 edges once.
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) == 0) {
                    g.drawLine(points[i][0], points[i][1], points[i | bit][0], points[i | bit][1]);
                }
            }
        }
        g.drawString(Integer.toString(session.getCount()), 4, getHeight() - 4);
    }
}
