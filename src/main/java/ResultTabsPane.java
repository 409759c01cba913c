/*
 * Shows a horizontal split with a ResultSelector on the left and a tab set on the right. showTab
 * reads the selector's current base and name and builds a tab title from a format string. It
 * selects an open tab whose title matches, ignoring case; otherwise it opens a Workspace or a
 * SecondaryWorkspace, depending on whether the name matches the primary or secondary column name.
 * The pane registers with the event bus at construction, but its listener methods do nothing. Its
 * title, subtitle and path come from a string table decoded when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/********************************************************************************/
/*                                                                              */
/*              ResultTabsPane.java                                             */
/*                                                                              */
/********************************************************************************/



public class ResultTabsPane extends JSplitPane 
        implements ActionListener, 
                        Observer, ResultView, ItemListener, ChannelNaming {

    /********************************************************************************/
    /*                                                                              */
    /*      Private Storage                                                         */
    /*                                                                              */
    /********************************************************************************/

    protected JTabbedPane    tabs = new JTabbedPane();
    /**
     * Set as a side effect of createLeftPane and read by showTab for the current base and name.
     */
    protected ResultSelector      selection;



    /********************************************************************************/
    /*                                                                              */
    /*      Constructors                                                            */
    /*                                                                              */
    /********************************************************************************/

    @Override public String getTitle() {
	// The title uses entry 1, while the subtitle and path both return entry 0.
	return strings[1];
    }

    @Override public String getSubtitle() {
	return strings[0];
    }

    @Override public String getPath() {
	return strings[0];
    }

    @Override public boolean isAvailable() { return true; }


    public ResultTabsPane() {
	super(JSplitPane.HORIZONTAL_SPLIT);

	try {

	    // The tab set goes in on the right before createLeftPane runs, and that call is also where
	    // the selection field is assigned.
	    setRightComponent(tabs);
	    setLeftComponent(createLeftPane());

	    setOneTouchExpandable(true);

                // Registration makes this pane an event bus subscriber; the handlers below have
                // empty bodies.
                EventBus.getInstance().register(this);
	} catch(Exception e) { ErrorLog.report(e); }
    }
        
    
    /**
     * If building the panel fails, the error is reported and null is returned, so the left side of
     * the split is left empty.
     */
    protected JComponent createLeftPane() {
	try {
	    BasePanel sub = BasePanel.createPanel(0, null);
	    selection = new ResultSelector(this);
	    sub.addGroup(selection, 10);
	    return sub;
	} catch(Exception e) { ErrorLog.report(e); }

	return null;
    }


    /********************************************************************************/
    /*                                                                              */
    /*      Action Listeners                                                        */
    /*                                                                              */
    /********************************************************************************/

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent a) {

    }

    public void onUpdate(ProcessingEvent event, Object arg1, Object arg2) {
    }



    /********************************************************************************/
    /*                                                                              */
    /*      Result area display methods                                             */
    /*                                                                              */
    /********************************************************************************/

    public void showTab(Object src, Object key) {
	try {
	    String base = selection.selectedBase;
	    String name = selection.selectedName;
	
	    // The title depends only on base and name, so asking again for the same pair finds the tab
	    // already open instead of adding a copy.
	    String tname = String.format(strings[2], base, name);
	    boolean havetab = false;

	    // The first title that matches, ignoring case, is selected and havetab is set, which skips
	    // both adds below.
	    for (int i = 0; i < tabs.getTabCount(); i++) {
		String at = tabs.getTitleAt(i);
		if (at.equalsIgnoreCase(tname)) {
		    tabs.setSelectedIndex(i);
		    havetab = true;
		    break;
		}
	    }

	    // The name is matched against ColumnNames constants ignoring case; a name that matches
	    // neither constant opens no tab.
	    if (!havetab && name.equalsIgnoreCase(ColumnNames.PRIMARY)) {
		tabs.addTab(tname, new Workspace(base));
		// addTab appends at the end, so index getTabCount() - 1 is the new tab, which gets a
		// TabBarPanel as its header and is then selected.
		tabs.setTabComponentAt(tabs.getTabCount() - 1,new TabBarPanel(tabs));
		tabs.setSelectedIndex(tabs.getTabCount() - 1);
	    }
	    if (!havetab && name.equalsIgnoreCase(ColumnNames.SECONDARY)) {
		tabs.addTab(tname, new SecondaryWorkspace(base));
		tabs.setTabComponentAt(tabs.getTabCount() - 1,new TabBarPanel(tabs));
		tabs.setSelectedIndex(tabs.getTabCount() - 1);
	    }
	} catch(Exception e) { ErrorLog.report(e); }
    }

    /**
     * The static initializer fills this array when the class is initialized, before any instance
     * exists, so the getters above see decoded values even though the field is declared at the
     * end.
     */
    private static final String[] strings;

    static {
	String[] encoded = { "", "", "" };
	strings = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
	    strings[n] = decode(encoded[n]);
	}
    }

    // XOR with a repeating five-value key
    private static String decode(String value) {
	// The key is chosen by position modulo 5, using a different set of keys from ConfigPanel's;
	// for example, position 3 uses key 41 and position 8 uses it again.
	char[] chars = value.toCharArray();
	for (int n = 0; n < chars.length; n++) {
	    int key;
	    switch (n % 5) {
	    case 0:
		key = 104;
		break;
	    case 1:
		key = 78;
		break;
	    case 2:
		key = 11;
		break;
	    case 3:
		key = 41;
		break;
	    default:
		key = 116;
		break;
	    }
	    chars[n] = (char) (chars[n] ^ key);
	}
	return new String(chars).intern();
    }
    	
}	// end of class ResultTabsPane




/* end of ResultTabsPane.java */
