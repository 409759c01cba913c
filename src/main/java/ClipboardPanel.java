/*
 * Binds the platform's menu shortcut plus C to copy(). The shortcut is Ctrl on most systems and
 * Command on macOS, and it is placed in the input map that applies while the panel has focus. A
 * mouse press requests focus, so the key works after a click. copy() paints the panel into an
 * opaque RGB image and puts it on the system clipboard.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A panel that copies a picture of itself to the clipboard with the copy key, once a click has
 * given it the focus. The static flag is a guard that stays false.
 */
public class ClipboardPanel extends JPanel {

    public static boolean override;

    public ClipboardPanel() {
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "copy");
        getActionMap().put("copy", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        });
    }

    /** Puts a picture of the panel as it is now on the system clipboard. */
    public void copy() {
        // Kept at least 1 x 1 because a BufferedImage cannot have a zero size, as happens before
        // the panel is laid out.
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        paint(image.getGraphics());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageClipboardTransferable(this, image), null);
    }
}
