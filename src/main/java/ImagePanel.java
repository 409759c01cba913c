/*
 * setImage stores the image and repaints. Painting stretches the image to the panel's current
 * size, and copy places the same image on the system clipboard.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/** Shows an image, scaled to the panel; the copy key copies the image itself. */
public class ImagePanel extends ClipboardPanel {

    protected Image image;

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /** Puts the shown image on the system clipboard. */
    @Override
    public void copy() {
        // The image shown at this moment, which may be null, goes into an ImageTransferable2.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable2(this, image), null);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            // The image is drawn to the panel's width and height without keeping its aspect ratio.
            // Passing this as the observer repaints the panel while an image is still loading.
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
