/**
 * Builds the project's UI state holders. The protected constructor stores the host and sets rank
 * to -9999. It creates three Record panels, two SettingsGrids (the second built with true), a
 * Tooltip, a MouseTracker and two ClickListeners numbered 1 and 2. consoleModel and skin are left
 * null.
 */
public class ProjectSettings {

 public	Record primaryPanel;
 public		SettingsGrid primaryGrid;
 public SettingsGrid secondaryGrid;

 public		Tooltip buffer;
 public			ClickListener firstPool;
 public			MouseTracker eventList;
 public		ClickListener secondPool;
 public	Record secondaryPanel;
 public	Record tertiaryPanel;
 public	Console consoleModel;
 public Session skin;
 public int rank;
 final Host host;
 
 protected ProjectSettings(Host host) {
	 
	 this.host = host;
	 
	 rank = -9999;
	 primaryPanel = new Record();
	 
	 secondaryPanel = new Record();
	 
	 tertiaryPanel = new Record();
	 
	 primaryGrid = new SettingsGrid();
	 secondaryGrid = new SettingsGrid (true);
	 
	 buffer = new Tooltip();
	 firstPool = new ClickListener(1);
	 eventList = new MouseTracker();
	 secondPool = new ClickListener(2);
	 
 };
 
 }
