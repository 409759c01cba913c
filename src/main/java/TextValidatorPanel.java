/*
 * Shows one labelled text field with a status label, revalidated on every document edit and on
 * refresh(). validateText requires at least 3 characters and a passing TimeFormat.validate. It
 * colours the status red on failure and blue on success. isActive returns a fresh validateText
 * result, so asking whether the panel is active also updates its label. When Flags.mode is
 * nonzero, the result is instead the parity of the text length. The action, item, start and stop
 * callbacks do nothing.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextValidatorPanel extends BasePanel implements ItemListener,ActionListener,Lifecycle,DocumentListener {

	/**
	 * This initial field is replaced in the constructor by the one addTextField returns, and only
	 * that replacement gets the document listener.
	 */
	protected JTextField textField = new JTextField(strings[5]);
	protected JLabel statusLabel = new JLabel("");
	protected Color highlightColor = new Color(150,150,0);

	public TextValidatorPanel() {
		super(Orientation.Vertical, 3, null);
		try {
			textField = addTextField(strings[4], strings[3], null);
			addComponent(statusLabel, 0);
			textField.getDocument().addDocumentListener(this);
			addPadding(10);
			// Initial validation makes the status reflect the field's starting text.
			validateText();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void refresh() {
		try {
			validateText();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	@Override
	public ActionDispatcher getState() {
		return null;
	}

	@Override
	public boolean isActive() {
		// This also rewrites the status label as a side effect, because it runs the full
		// validation.
		return validateText();
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	public boolean validateText() {
		// Read once, so a single call uses a consistent mode.
		int bypass = Flags.mode;
		try {
			String text = textField.getText();
			statusLabel.setText("");
			int len = text.length();
			if (bypass != 0) {
				// In a nonzero mode, odd lengths pass: "abc" (3) returns true and "ab" (2) returns
				// false, with the status left empty.
				return (len & 1) != 0;
			}
			if (len < 3) {
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[2]);
				return false;
			}
			// Converts the boolean result to 1 or 0. The flags passed are the same as in the
			// prefixed input panel's check.
			int frParseOk = TimeFormat.validate(text, true, false)?1:0;

			if (frParseOk == 0) {
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[1]);
				return false;
			}

			statusLabel.setForeground(Color.blue);
			statusLabel.setText(String.format(strings[0]));
			return true;
		}
		catch (Exception ex) {
			// Any exception is logged and treated as invalid input.
			ErrorLog.log(ex);
			return false;
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		try {
			// Unlike the prefixed input panel, edits here only revalidate and notify no listeners.
			validateText();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			validateText();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		try {
			validateText();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	private static final String[] strings;

	// Decodes the string table; each character is XORed with a five-value cycling key.
	static {
		// The same state machine, sized for six entries: the default branch fills index 0, cases 0
		// to 3 fill indices 1 to 4, and case 4 fills index 5 and publishes buf.
		String[] buf = new String[6];
		String[] cur = buf;
		int idx = 0;
		String v = "";
		int s = -1;
		while (true) {
			int s2 = s;
			char[] xc = v.toCharArray();
			int xl = xc.length;
			char[] k = xc;
			for (int i = 0; (xl = xl) > i; i++) {
				k[i] = (char) (k[i] ^ (i % 5 == 0 ? 7 : i % 5 == 1 ? '#' : i % 5 == 2 ? '?' : i % 5 == 3 ? '1' : 'p'));
			}
			v = new String(k).intern();
			int decodedLength = xl;
			switch (s2) {
				case 0: {
					cur[idx] = v;
					cur = buf;
					idx = 2;
					v = "";
					s = 1;
					continue;
				}
				case 1: {
					cur[idx] = v;
					cur = buf;
					idx = 3;
					v = "";
					s = 2;
					continue;
				}
				case 2: {
					cur[idx] = v;
					cur = buf;
					idx = 4;
					v = "";
					s = 3;
					continue;
				}
				case 3: {
					cur[idx] = v;
					cur = buf;
					idx = 5;
					v = "";
					s = 4;
					continue;
				}
				case 4: {
					cur[idx] = v;
					strings = buf;
					break;
				}
				default: {
					cur[idx] = v;
					cur = buf;
					idx = 1;
					v = "";
					s = 0;
					continue;
				}
			}

			break;
		}
	}

}
