/*
 * Builds a transparent, left-aligned row for a `JTabbedPane` tab, made of a title label and a
 * button, both given this panel. The pane is held weakly, and one `MouseListener`, created at
 * class load, is shared by all instances through `getListener`. When `UiFlags.bypass` is set, the
 * null check, the reference and the opacity change are all skipped, but the label still receives
 * the pane.
 */
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabBarPanel extends JPanel {

    protected WeakReference<JTabbedPane> tabPaneRef;
    private static final MouseListener listener;
    private static final String nullPaneMessage;

    static {
        // Decodes the XOR-obfuscated message string
        final char[] charArray = "".toCharArray();
        // Each char is XORed with one of five keys picked by its index modulo 5, and the result is
        // interned as the message for a null pane.
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 103;
                    break;
            }
            charArray[i] ^= (char) key;
        }
        nullPaneMessage = new String(charArray).intern();
        // A single listener instance is shared by every panel rather than created for each one.
        listener = new TabMouseListener();
    }

    public TabBarPanel(final JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        try {
            if (!UiFlags.bypass) {
                // The exception is caught by the handler below and only logged, so construction
                // still completes, leaving a panel with no label or button.
                if (pane == null) {
                    throw new NullPointerException(TabBarPanel.nullPaneMessage);
                }
                this.tabPaneRef = new WeakReference<JTabbedPane>(pane);
                this.setOpaque(false);
            }
            final JLabel label = new TabTitleLabel(this, pane);
            this.add(label);
            // A 5-pixel right border separates the label from the button; the panel itself gets 2
            // pixels at the top.
            label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            this.add(new TabButton(this));
            this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    static MouseListener getListener() {
        return TabBarPanel.listener;
    }
}
