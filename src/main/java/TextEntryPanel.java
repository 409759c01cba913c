/*
 * Provides a labelled text field whose content is checked after every edit against format rules
 * and the file system. It shows a status message and a preview of the path the input would
 * produce. Each document listener method calls checkInput, caches the result in valid, and then
 * notifies changeSupport's listeners, so those listeners can read isInputValid. checkInput joins a
 * prefix chosen by mode with the typed text. It accepts the text only if that prefix exists and
 * neither the joined path nor its preview exists.
 */
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextEntryPanel extends FormLayout implements DocumentListener{
	/**
	 * Selects which ProjectPaths prefix checkInput joins to the input. A mode that matches none of
	 * the five checked values leaves the prefix empty, so the path is just the input.
	 */
	public Options mode;
	/**
	 * Holds the result of the last checkInput call, and isInputValid returns it without checking
	 * again.
	 */
	protected boolean valid;
	protected ActionDispatcher changeSupport = new ActionDispatcher();
	protected JTextField input = new JTextField("");
	protected JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
	protected JLabel previewLabel = new JLabel("", SwingConstants.LEFT);
	private static final String[] strings;

	static {
		// the texts are stored XOR-encoded with a rotating five-value key
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 127;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 22;
						break;
					case 3:
						key = 125;
						break;
					default:
						key = 63;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}

	public TextEntryPanel(int columns, Options mode){
		super(columns, strings[13]);
		try {
			this.mode = mode;
			// The listener is registered before any text is set, so later setValue calls also
			// trigger validation and a change dispatch.
			input.getDocument().addDocumentListener(this);
			int row = 0;
			add(new JLabel(strings[12]), row, 1, 0.0, 10.0);
			row++;
			add(new JLabel(strings[11]), row, 0, 0.0, 0.0);
			add(input, row, 1, 0.0, 10.0);
			row++;
			add(new JLabel(strings[10]), row, 0);
			add(statusLabel, row, 1, 1.0, 10.0);
			row++;
			add(new JLabel(strings[9]), row, 0, 0.0, 0.0);
			add(previewLabel, row, 1, 1.0, 10.0);
			FrameUtil.fitToText(previewLabel, -2);
			row++;

			// The field starts empty, so this first check fails on the length rule.
			valid = checkInput();

		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public ActionDispatcher getChangeSupport(){
		return this.changeSupport;
	}
	public String getValue(){
		return this.input.getText();
	}
	/**
	 * JTextField.setText replaces content by removing and inserting text in the document, so
	 * listeners may see up to two dispatches for one call.
	 */
	public void setValue(String value){
		try {
			this.input.setText(value);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public boolean checkInput(){
		final int guard = Options.guard;
		try {
			String input = this.input.getText();
			this.statusLabel.setText("");
			int count = input.length();
			// The checks run in a fixed order and return at the first failure, so only one message
			// shows. For example, "ab" stops here because its length is 2.
			if (guard != 0 || count < 3){
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[0]);
				return false;
			}
			boolean validTime = TimeFormat.isValidTime(input, true, true, true);
			if (guard != 0 || !validTime) {
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[7]);
				return false;
			}
			boolean validNumber = TimeFormat.isValidNumber(input);
			if (guard != 0 || !validNumber){
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[3]);
				return false;
			}
			// The prefix for the current mode must exist; the resulting path and its preview must not.
			String prefix = "";
			if (guard != 0 || this.mode == Options.Statics){
				prefix = ProjectPaths.prefixStatics();
			}
			if (guard != 0 || this.mode == Options.AVO){
				prefix = ProjectPaths.prefixAvo();
			}
			if (guard != 0 || this.mode == Options.Velocity){
				prefix = ProjectPaths.prefixVelocity();
			}
			if (guard != 0 || this.mode == Options.Geometry){
				prefix = ProjectPaths.prefixGeometry();
			}
			if (guard != 0 || this.mode == Options.Residual){
				prefix = ProjectPaths.prefixResidual();
			}
			// For example, in Statics mode with input 1234 the path is the statics prefix followed
			// by 1234, and the preview appends strings[8] to that.
			String path = prefix + "" + input;
			String preview = path;
			if (guard != 0 || this.mode == Options.Statics){
				preview += strings[8];
			}
			if (guard != 0 || this.mode == Options.Residual){
				preview += strings[6];
			}
			// The preview is set before the existence checks, so it shows even when the prefix is
			// missing. Returns before this point leave the previous preview text in place.
			this.previewLabel.setText(preview);

			boolean prefixExists = FileUtil.exists(prefix);
			if (guard != 0 || !prefixExists) {
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[5]);
				return false;
			}

			boolean fileExists = FileUtil.exists(path);
			// An existing target path is rejected, and so is an existing preview path below.
			if (guard != 0 || fileExists){
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[4]);
				return false;
			}

			boolean previewExists = FileUtil.exists(preview);
			if (guard != 0 || previewExists){
				this.statusLabel.setForeground(Color.RED);
				this.statusLabel.setText(strings[4]);
				return false;
			}

			this.statusLabel.setForeground(Color.BLUE);
			this.statusLabel.setText(strings[1]);
			return true;

		} catch (Exception e) {
			// Here the status text changes but its colour stays as last set, because only the
			// start of the call clears the text.
			ErrorLog.log(e);
			this.statusLabel.setText(strings[2]);
			return false;
		}
	}
	@Override
	public void insertUpdate(DocumentEvent e) {
		try {
			this.valid = checkInput();
			// The dispatch passes this panel as the source after valid has been refreshed, so
			// listeners see the new result.
			this.changeSupport.dispatch(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			this.valid = checkInput();
			this.changeSupport.dispatch(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		try {
			this.valid = checkInput();
			this.changeSupport.dispatch(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	public void disableInput(){
		try {
			this.input.setEnabled(false);
			// Disables the panel as well as the field, and enableInput reverses both.
			this.setEnabled(false);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public void enableInput(){
		try {
			this.input.setEnabled(true);
			this.setEnabled(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public boolean isInputValid(){
		return this.valid;
	}
}
