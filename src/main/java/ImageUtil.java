/*
 * Each call draws a new 16 by 16 ARGB image and wraps it in an ImageIcon; nothing is cached. A
 * dark gray pole fills x 2 to 3 and y 1 to 14, a coloured flag fills x 4 to 13 and y 2 to 8, and
 * everything else stays transparent.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Small flag icons drawn in code. */
public class ImageUtil {

    public static Icon redIcon() {
        return flag(Color.red);
    }

    public static Icon greenIcon() {
        return flag(Color.green);
    }

    public static Icon yellowIcon() {
        return flag(Color.yellow);
    }

    public static Icon blueIcon() {
        return flag(Color.blue);
    }

    private static Icon flag(Color color) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.darkGray);
        g.fillRect(2, 1, 2, 14);
        g.setColor(color);
        g.fillRect(4, 2, 10, 7);
        // The Graphics is disposed before the image is wrapped; the pixels stay in the
        // BufferedImage.
        g.dispose();
        return new ImageIcon(image);
    }
}
