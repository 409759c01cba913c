import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Asks whether to read the project data again; {@link #confirmed} tells the answer once it closes. */
public class ReloadDialog extends JDialog {

    public boolean confirmed;

    public ReloadDialog(Frame owner) {
        super(owner, true);
        JPanel buttons = new JPanel();
        JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(e -> {
            confirmed = true;
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(new JLabel(AppContext2.getInstance().getCurrentFolder()), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
