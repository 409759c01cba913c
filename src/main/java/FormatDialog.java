/*
 * Modal dialog asking for a format name. The constructor clears Application.version, then shows
 * the dialog and returns only after it closes; by then version holds the trimmed text from OK, or
 * null.
 */
import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for the name of a data format; it becomes {@code Application.version}, null when cancelled. */
public class FormatDialog extends JDialog {

    protected final JTextField field = new JTextField(20);

    public FormatDialog(Frame owner, String title, Frame frame) {
        super(owner, title, true);
        // Cleared first so that Cancel or closing the window leaves version null.
        Application.getInstance().version = null;
        JPanel buttons = new JPanel();
        // Button texts come from the look and feel's option pane labels.
        JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(e -> {
            Application.getInstance().version = field.getText().trim();
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(field, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }
}
