public class ProjectSettings {

 public	Record primaryPanel;
 public		Grid2 primaryGrid;
 public Grid2 secondaryGrid;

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
	 
	 primaryGrid = new Grid2();
	 secondaryGrid = new Grid2 (true);
	 
	 buffer = new Tooltip();
	 firstPool = new ClickListener(1);
	 eventList = new MouseTracker();
	 secondPool = new ClickListener(2);
	 
 };
 
 }
