/*
 * Adds one menu to a menu bar, with three items and a separator, and listens to the items' clicks
 * itself. The static strings table supplies the menu title and the item texts by index. Static
 * initialization finishes before any instance field is set, so the table is ready for the menu
 * field's initializer. actionPerformed first tells the Application that the user acted, then
 * compares the event source with the items.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuBuilder implements ActionListener
{
	protected JMenu menu = new JMenu(strings[0]);
	protected JMenuItem firstItem, secondItem, thirdItem;
	/**
	 * Shared by every instance; when it is nonzero, actionPerformed compares the source only with
	 * secondItem.
	 */
	public static int suppressEvents = 0;

	private static final String[] strings;
	static {
		// Entries are stored in the order 0, 1, 2, 3, and the array is assigned to strings only
		// after the last one.
		String[] result = new String[4];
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
						key = 105;
						break;
					case 1:
						key = 30;
						break;
					case 2:
						key = 18;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 69;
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

	public MenuBuilder(JMenuBar menuBar) {
		try {
			menuBar.add(menu);
			// The menu order is firstItem, thirdItem, separator, secondItem, using text entries 2,
			// 1 and 3.
			firstItem = createItem(menu, strings[2]);
			thirdItem = createItem(menu, strings[1]);
			menu.addSeparator();
			secondItem = createItem(menu, strings[3]);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}


	/**
	 * Returns null if creating or adding the item fails; the matching field then stays null and
	 * the constructor goes on.
	 */
	protected JMenuItem createItem(JMenu menu, String text) {
		JMenuItem item;
		
		try {
			item = new JMenuItem(text);
			menu.add(item);
			// All items share this one listener, so actionPerformed has to tell them apart by
			// event source.
			item.addActionListener(this);
			return item;
		} catch (Exception e) {
			ErrorLog.report(e);
		}
		
		return null;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		int suppress = suppressEvents;
		try
		{
			// This runs for every click, before any source check, even for a source that matches
			// no item.
			Application.getInstance().notifyUserAction();

			Object eventSource = e.getSource();
			JMenuItem item = secondItem;
			// With suppressEvents at 0, the source is tested against secondItem, then firstItem,
			// then thirdItem, and each match returns.
			if (suppress == 0)
			{
				if (eventSource == item)
				{
					return;
				}
				eventSource = e.getSource();
				item = firstItem;
			}

			if (suppress == 0)
			{
				if (eventSource == item)
				{
					return;
				}
				eventSource = e.getSource();
				item = thirdItem;
			}

			if (eventSource == item)
			{
				return;
			}
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}

}
