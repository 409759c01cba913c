/*
 * Vertical panel with a radio selector of four options above two labelled content panels.
 * isFirstSelected and isSecondSelected turn the selector's index into yes/no answers. The static
 * helpers take a mouse event and close the enclosing window, save the settings or open help.
 * setListener stores a RecordEntry.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SettingsPanel extends BasePanel
{
	protected ContentPanel inputA  = new ContentPanel(this);
	protected ContentPanel inputB  = new ContentPanel(this);
	protected RadioSelector    selector;
	protected RecordEntry listener;

	private static final String[] strings;
	static {
		// Six entries are stored in the order 0 through 5, and the constructor reads each of them
		// by index.
		String[] result = new String[6];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int next = -1;
		while (true) {
			int state = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
					case 0:
						key = 26;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 19;
						break;
					default:
						key = 115;
						break;
				}
				chars[pos] = (char) (ch ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
				case 0:
					target[index] = decoded;
					target = result;
					index = 2;
					encoded = "";
					next = 1;
					continue;
				case 1:
					target[index] = decoded;
					target = result;
					index = 3;
					encoded = "";
					next = 2;
					continue;
				case 2:
					target[index] = decoded;
					target = result;
					index = 4;
					encoded = "";
					next = 3;
					continue;
				case 3:
					target[index] = decoded;
					target = result;
					index = 5;
					encoded = "";
					next = 4;
					continue;
				case 4:
					target[index] = decoded;
					strings = result;
					break;
				default:
					target[index] = decoded;
					target = result;
					index = 1;
					encoded = "";
					next = 0;
					continue;
			}
			break;
		}
	}
	
	public boolean isFirstSelected()
	{
		int selected = selector.getSelectedIndex();
		// With flowState 0, index 1 maps to 1 and every other index maps to 0. Otherwise the raw
		// index's low bit decides, so index 3 also counts as selected.
		if (RunFlags.flowState == 0) {
			selected = selected == 1 ? 1 : 0;
		}
		return (selected & 1) != 0;
	}
	
	public boolean isSecondSelected()
	{
		int selected = selector.getSelectedIndex();
		// With flowState 0, only index 2 gives true. Otherwise the low bit decides, so 2 gives
		// false while 1 and 3 give true.
		if (RunFlags.flowState == 0) {
			selected = selected == 2 ? 1 : 0;
		}
		return (selected & 1) != 0;
	}
	
	public void setListener(RecordEntry listener)
	{
		try
		{
			this.listener = listener;
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	/** Closes the window the page is shown in. */
	static void exitApp(SettingsPanel panel, MouseEvent event)
	{
		// getWindowAncestor returns null when the panel is not inside a window, and then nothing
		// is closed.
		java.awt.Window window = SwingUtilities.getWindowAncestor(panel);
		if (window != null) {
			window.dispose();
		}
	}

	/** Saves the program's settings. */
	static void onSaveClick(SettingsPanel panel, MouseEvent event)
	{
		Application.getInstance().saveSettings();
	}

	/** Opens the program's help. */
	static void onHelpClick(SettingsPanel panel, MouseEvent event)
	{
		new HelpDialog();
	}

	public SettingsPanel()
	{
		super(Orientation.Vertical, 0, null);
		
		JLabel label;
		
		try
		{
			// Set up the selector
			selector = new RadioSelector(Orientation.Vertical, strings[3], strings[1], strings[2], strings[5]);
			// The selector's options take table entries 3, 1, 2 and 5, in that order.
			addRow(selector, 0);

			// Add the start panel
			label = new JLabel(strings[4]);
			// Both headings get the same FrameUtil style 3 and blue text.
			FrameUtil.styleLabel(label, 3);
			label.setForeground(Color.blue);
			addRow(label, 0);
			
			// Each content panel is added with 10 as the second argument of addRow, while the
			// labels and the selector use 0.
			addRow(inputA, 10);
			
			// Add the stop panel
			label = new JLabel(strings[0]);
			FrameUtil.styleLabel(label, 3);
			label.setForeground(Color.blue);
			addRow(label, 0);
			
			addRow(inputB, 10);
		}
		catch (Exception e)
		{
			// A failure leaves the panel partly built, holding the rows added before the failing
			// step.
			ErrorLog.report(e);
		}
	}

}
