import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** A panel that copies a picture of itself to the clipboard. The static flag is a guard that stays false. */
public class ClipboardPanel extends JPanel {

    public static boolean override;

    /** Puts a picture of the panel as it is now on the system clipboard. */
    public void copy() {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        paint(image.getGraphics());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageClipboardTransferable(this, image), null);
    }
}
