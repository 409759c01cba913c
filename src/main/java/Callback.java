/*
 * Wraps the image for transfer and sets it as the clipboard contents, with no owner to notify.
 */
import java.awt.Image;
import java.awt.Toolkit;

/** Puts images on the system clipboard. */
public class Callback {

    public void copy(Image image) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(this, image), null);
    }
}
