/*
 * Builds the main tabbed window from three panels and a scrolling list whose model comes from the
 * shared DataSourceRegistry, adding them in that order when the pane is constructed. Through
 * ChannelNaming it reports a title, subtitle and path, all taken from a table of strings decoded
 * once when the class loads, and it always reports itself available.
 */
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 *Tab control that acts as a container, holding a series of tab pages.
 */
public class MainTabbedPane extends JTabbedPane implements ChannelNaming
{
	private static final String[] strings = {
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr("")
	};
	
	@Override
	public String getTitle()
	{
		return strings[5];
	}
	
	@Override
	public String getSubtitle()
	{
		// The subtitle and the path come from the same decoded entry, so they are always equal.
		return strings[0];
	}
	
	@Override
	public String getPath()
	{
		return strings[0];
	}
	
	@Override
	public boolean isAvailable()
	{
		return true;
	}
	
	/**
	 *Constructor
	 */
	public MainTabbedPane()
	{
		// If any panel constructor throws, the exception is printed and the later tabs are never
		// added, leaving a partial pane.
		try
		{
			this.addTab(strings[3], new SummaryPanel());
			this.addTab(strings[1], new ChartPanel());
			this.addTab(strings[4], new HistoryPanel());
			//add the list tab page
			JList sp = new JList();
			// The list shows the registry singleton's model directly, so it reflects whatever that
			// model holds.
			sp.setModel(DataSourceRegistry.getInstance().getListModel());
			JScrollPane spane = new JScrollPane();
			spane.getViewport().setView(sp);
			this.addTab(strings[2], spane);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
// XOR-decodes an embedded string with a five-character rolling key
static final String cryptStr(String sk) {
char[] res = sk.toCharArray();
for (int i = 0; i<res.length; i++) {
int key;
switch (i % 5) {
case 0: key = 19; break;
case 1: key = 102; break;
case 2: key = 102; break;
case 3: key = 122; break;
default: key = 89; break;
}
res[i] = (char) (res[i] ^ key);
}
return new String(res).intern();
}
}
