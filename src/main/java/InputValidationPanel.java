/*
 * Vertical panel that checks a typed name and writes the accepted, prefixed name into
 * settings.title. Every text edit, confirm-box click, refresh and isActive call runs
 * validateInput. That method clears the title and rejects text shorter than three characters or
 * text failing TextRules.check. It then adds a prefix and asks CurveFactory whether the name
 * already exists. A new name is accepted at once, but an existing one shows the confirm box and is
 * accepted only while the box is ticked, and the message label shows each outcome in red, blue or
 * okColor.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InputValidationPanel extends BasePanel implements ItemListener, ActionListener, Lifecycle, DocumentListener {

    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "" });
    protected CrossSection settings;
    protected JTextField inputField = new JTextField(strings[8]);
    protected JLabel messageLabel = new JLabel("");
    protected JCheckBox confirmBox = new JCheckBox(strings[6]);
    /**
     * Colour of the message when an existing name is accepted after confirmation.
     */
    protected Color okColor = new Color(150, 150, 0);

    // Each string is XOR-masked with a five-value key that repeats by character position.
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The key repeats every five characters, so position 8 gets 8 % 5 = 3 and the mask
                // 78.
                switch (i % 5) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public InputValidationPanel(CrossSection settings) {
        super(Orientation.Vertical, 3, null);

        try {
            this.settings = settings;
            // The field set up at declaration is replaced here, so the listener is attached to the
            // field the panel actually shows.
            this.inputField = addTextField(strings[7], new StringBuilder(1).insert(0, strings[8]).toString(), null);
            this.inputField.getDocument().addDocumentListener(this);
            addComponent(this.messageLabel, 0);
            addComponent(this.confirmBox, 0);
            this.confirmBox.setSelected(false);
            this.confirmBox.addActionListener(this);
            addGap(10);
            // Running validation once makes the label, the confirm box and the title match the
            // starting text before any edit.
            validateInput();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void refresh() {
        try {
            validateInput();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == this.confirmBox) validateInput();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {}

    @Override
    public ActionDispatcher getState() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Checking activity re-runs validation, so it also rewrites the title and the label.
        return validateInput();
    }

    @Override
    public void start() {
        try {
            // start only sets the filter mode, and stop does nothing.
            this.settings.filterMode = AnisotropyMode.Normal;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void stop() {}

    public boolean validateInput() {
        try {
            // Clearing the title first means every rejection path leaves it empty.
            this.settings.title = "";
            String text = this.inputField.getText();

            this.messageLabel.setText("");

            // "ab" is rejected here, while "abc" goes on to the rule check.
            if (text.length() < 3) {
                this.messageLabel.setForeground(Color.red);
                this.messageLabel.setText(strings[1]);
                return false;
            }

            if (!TextRules.check(text, true, false)) {
                this.messageLabel.setForeground(Color.red);
                this.messageLabel.setText(strings[0]);
                return false;
            }

            String qualifiedName = new StringBuilder().insert(0, strings[3]).append(text).toString();
            boolean isValid = CurveFactory.contains(qualifiedName, true, true);

            // The box is hidden for new names, but it keeps its ticked state, which applies again
            // if an existing name is typed later.
            this.confirmBox.setVisible(isValid);

            // An existing entry is only accepted once the confirm box is ticked.
            if (isValid) {
                if (this.confirmBox.isSelected()) {
                    this.settings.title = qualifiedName;
                    this.messageLabel.setForeground(this.okColor);
                    this.messageLabel.setText(String.format(strings[5], qualifiedName));
                    return true;
                }
                this.messageLabel.setForeground(Color.red);
                this.messageLabel.setText(String.format(strings[4], qualifiedName));
                return false;
            }

            // A name not yet present is accepted without confirmation and shown in blue.
            this.settings.title = qualifiedName;
            this.messageLabel.setForeground(Color.blue);
            this.messageLabel.setText(String.format(strings[2], qualifiedName));
            return true;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
        // Reached only after an exception, so the input counts as invalid.
        return false;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        try {
            validateInput();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        try {
            validateInput();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        try {
            validateInput();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }
}
