import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

/** Shows an image, scaled to the panel, and copies it to the clipboard. */
public class ImagePanel extends JPanel {

    protected Image image;

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /** Puts the shown image on the system clipboard. */
    public void copy() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable2(this, image), null);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
