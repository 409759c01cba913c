/*
 * Shows a text input with a status line and a preview line beneath it. Each document edit
 * revalidates the input and then notifies listeners through changeNotifier. validateInput rejects
 * text shorter than 3 characters, text that TimeFormat.validate refuses, and text containing a
 * placeholder. It then previews the configured prefix joined to the text and fails if
 * FileUtil.exists reports that path. The static bypassFlag, shared by all instances, switches to a
 * separate path where only empty text passes and the result is the existence of the prefix-only
 * path.
 */
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrefixedInputPanel extends FormLayout implements DocumentListener {

	protected ActionDispatcher changeNotifier = new ActionDispatcher();
	protected JTextField inputField = new JTextField("");
	protected JLabel statusLabel = new JLabel("", JLabel.LEFT);
	protected JLabel previewLabel = new JLabel("", JLabel.LEFT);

	/**
	 * Public and static, so setting it changes the next validateInput of every instance; zero
	 * selects the normal checks.
	 */
	public static int bypassFlag = 0;

	public PrefixedInputPanel(int preferredHeight) {
		super(preferredHeight, strings[6]);
		try {
			inputField.getDocument().addDocumentListener(this);

			int rowIndex = 0;

			addWeightedCell(new JLabel(strings[7]), rowIndex, 0, 0.0, 0.0);
			addWeightedCell(inputField, rowIndex, 1, 0.0, 10.0);
			rowIndex++;

			addCell(new JLabel(strings[9]), rowIndex, 0);
			addWeightedCell(statusLabel, rowIndex, 1, 1.0, 10.0);
			rowIndex++;

			addWeightedCell(new JLabel(strings[8]), rowIndex, 0, 0.0, 0.0);
			addWeightedCell(previewLabel, rowIndex, 1, 1.0, 10.0);
			FrameUtil.adjustFontSize(previewLabel, -2);
			rowIndex++;

			// Validating at construction makes the status and preview reflect the initial empty
			// text before any edit.
			validateInput();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Listeners receive this panel as the source and a null argument after each edit; they get no
	 * validation result and must query the panel.
	 */
	public ActionDispatcher getNotifier() {
		return changeNotifier;
	}

	public String getText() {
		return inputField.getText();
	}

	public boolean validateInput() {
		// Read once into a local so the whole call, including the catch path, sees one value even
		// if the static changes meanwhile.
		int bypass = PrefixedInputPanel.bypassFlag;
		try {
			boolean isValid = false;
			String patternText = inputField.getText();
			statusLabel.setText("");

			int len = patternText.length();
			if (bypass == 0) {
				// The normal checks run in a fixed order: length, TimeFormat validity, then
				// placeholder. For example, "ab" fails on length before TimeFormat is consulted.
				// Each failure sets a red status and returns false.
				if (len < 3) {
					statusLabel.setForeground(Color.red);
					statusLabel.setText(strings[5]);
					return false;
				}
				isValid = TimeFormat.validate(patternText, true, false);
				if (!isValid) {
					statusLabel.setForeground(Color.red);
					statusLabel.setText(strings[0]);
					return false;
				}
				boolean containsPlaceholder = TimeFormat.containsPlaceholder(patternText);
				if (containsPlaceholder) {
					statusLabel.setForeground(Color.red);
					statusLabel.setText(strings[4]);
					return false;
				}
			} else if (len != 0) {
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[4]);
				return false;
			}

			String prefix = AppConfig.getInstance().getPrefix();
			// The preview is the prefix followed directly by the text; for example, prefix "out/"
			// and text "abc" give "out/abc".
			String resolved = prefix + "" + patternText;
			previewLabel.setText(resolved);

			boolean alreadyExists = FileUtil.exists(resolved);
			// In bypass mode the result is simply whether that path exists, and the status label
			// stays empty.
			if (bypass != 0) {
				return alreadyExists;
			}
			// In normal mode an existing target is an error; a free one gets a blue status and
			// returns true.
			if (alreadyExists) {
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[2]);
				return false;
			}
			statusLabel.setForeground(Color.blue);
			statusLabel.setText(strings[3]);
			isValid = true;
			return isValid;
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		// Reached only after an exception. The status gets a fixed message and, in bypass mode,
		// AppContext2.counter is incremented.
		statusLabel.setText(strings[1]);
		if (bypass != 0) AppContext2.counter++;
		return false;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		try {
			// All three document callbacks do the same thing: revalidate first, so that labels are
			// current before listeners run, then notify.
			validateInput();
			changeNotifier.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			validateInput();
			changeNotifier.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		try {
			validateInput();
			changeNotifier.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	private static final String[] strings;

	// Decodes the string table; each character is XORed with a five-value cycling key.
	static {
		// Same state machine as in the other panels, sized for ten entries: the default branch
		// fills index 0, cases 0 to 7 fill indices 1 to 8, and case 8 fills index 9 and publishes
		// buf.
		String[] buf = new String[10];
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
				k[i] = (char) (k[i] ^ (i % 5 == 0 ? 'p' : i % 5 == 1 ? '9' : i % 5 == 2 ? 16 : i % 5 == 3 ? 'h' : 'q'));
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
					cur = buf;
					idx = 6;
					v = "";
					s = 5;
					continue;
				}
				case 5: {
					cur[idx] = v;
					cur = buf;
					idx = 7;
					v = "";
					s = 6;
					continue;
				}
				case 6: {
					cur[idx] = v;
					cur = buf;
					idx = 8;
					v = "";
					s = 7;
					continue;
				}
				case 7: {
					cur[idx] = v;
					cur = buf;
					idx = 9;
					v = "";
					s = 8;
					continue;
				}
				case 8: {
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
