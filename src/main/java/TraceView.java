/*
 * Assembles a trace display: a chart lane with a vertical scroll bar, a legend, a scroll panel, a
 * title and a bottom panel, plus state objects and mouse-tool layers placed on the lane. The
 * constructor builds every part and adds the lane layers: the grid at -9999, markers and drawn
 * lines at 0, and the line tool and both settings pools at 1. attachSession passes a session to
 * the sub-components, recomputes the line tool's endpoints and puts one red marker per session
 * entry. As an observer of the line tool, onChange copies each finished line into the line
 * overlay. setVisibleStates decides which parts are shown.
 */
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TraceView implements Host, Observer
{
	// The main sections
	public ChartLane topPanel;
	public BottomPanel bottomPanel;
	public RangeScrollBar verticalScrollBar;

	// Child controls
	public PlotArea zoomControl;
	public LegendPanel legendControl;
	public ScrollPanel scrollControl;

	public JLabel titleLabel;
	public JComponent overlayComponent;

	public CursorState cursorState;
	
	public ViewMode viewMode;
	public String headerText, footerText;

	public int offsetX, offsetY;
	public int selectedIndex;


	// State objects
	public TraceState traceState;
	public MarkerState markerState;
	public GridPainter rangeState;
	protected Record session;
	public ValueSpan eventLog;

	// Mouse tools and layers of the lane: the settings' click listeners, the line tool
	// from the session's first trace, the lines drawn with it, and the traces' stations
	public ProjectSettings settings;
	public LineTool lineTool;
	public LineOverlay lineOverlay;
	public MarkerLayer markerLayer;

	private static final String[] strings;
	static {
		// Three entries are stored in the order 0, 1, 2; the constructor uses entry 1 for the
		// title, 0 for the header text and 2 for the footer text.
		String[] result = new String[3];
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
						key = 52;
						break;
					case 1:
						key = 90;
						break;
					case 2:
						key = 100;
						break;
					case 3:
						key = 118;
						break;
					default:
						key = 27;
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

	public TraceView()
	{
        final int _flagHolder = MouseEvent2.flowState;
		bottomPanel = new BottomPanel();
		topPanel = new ChartLane();
		verticalScrollBar = new RangeScrollBar(RangeScrollBar.VERTICAL, topPanel);
		// The lane's own plot area, so zoomControl and topPanel.area are the same object.
		zoomControl = topPanel.area;
		scrollControl = new ScrollPanel();
		legendControl = new LegendPanel();
		titleLabel = new JLabel(strings[1], JLabel.CENTER);

		overlayComponent = null;
		cursorState = new CursorState();
		viewMode = ViewMode.TraceHeader;
		headerText = strings[0];
		footerText = strings[2];
		offsetX = 0;
		offsetY = 0;
		selectedIndex = 0;

		traceState = new TraceState();
		markerState = new MarkerState();
		rangeState = new GridPainter();
		topPanel.addLayer(rangeState, -9999);
		// settings must exist before its two pools can be added as lane layers below.
		settings = new ProjectSettings(this);
		lineTool = new LineTool();
		lineOverlay = new LineOverlay();
		markerLayer = new MarkerLayer("");
		topPanel.addLayer(markerLayer, 0);
		topPanel.addLayer(lineOverlay, 0);
		topPanel.addLayer(lineTool, 1);
		topPanel.addLayer(settings.firstPool, 1);
		topPanel.addLayer(settings.secondPool, 1);
		// Registers this view so that onChange receives the line tool's notifications.
		lineTool.addObserver(this);
		eventLog = new ValueSpan();
        // A nonzero MouseEvent2.flowState at entry adds one to the shared AppContext2.flowCounter.
        if (_flagHolder != 0)
        {
        	final int _flagShift = AppContext2.flowCounter + 1;
            AppContext2.flowCounter = _flagShift;
        }
	}

	public void attachSession(Record session)
	{
		try
		{
			// Remember the new session
			this.session = session;

			// Update all of the sub-components
			legendControl.attachSession(session);
			scrollControl.attachSession(session);
			traceState.attachSession(session);
			markerState.attachSession(session);
			// Endpoints come from the session together with the name of the current data table
			// held by AppContext2.
			lineTool.computeEndpoints(session, AppContext2.getInstance().getDataTable().getName());
			// The markers are rebuilt from scratch, one red marker per entry key; a null session
			// leaves the layer empty.
			markerLayer.clearMarkers();
			for (int i = 0; session != null && i < session.size(); i++)
			{
				markerLayer.addMarker(session.get(i).key, Color.RED);
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and the updates after it are skipped, while the session field
			// already holds the new session.
			ErrorLog.report(e);
		}
	}

	/** Keeps each line that the line tool finished on the lane. */
	@Override
	public void onChange(Object sender, Object arg)
	{
		if (lineTool.finished)
		{
			// The start point becomes the segment's left/top and the end point its right/bottom,
			// which is how LineOverlay draws from one to the other.
			lineOverlay.addSegment(lineTool.startX, lineTool.startY, lineTool.endX, lineTool.endY);
		}
	}

	public Record getSession()
	{
		return session;
	}

	public void hideAll()
	{
		topPanel.setVisible(false);
		titleLabel.setVisible(false);
		legendControl.setVisible(false);
		scrollControl.setVisible(false);
		verticalScrollBar.setVisible(false);
		bottomPanel.setVisible(false);
	}

	public void setVisibleStates(boolean visible, int scrollCount,
			boolean showVerticalScrollBar, boolean showLegend,
			boolean showShiftValues, boolean showTitle)
	{
        // When flowState is nonzero, every part below simply follows visible.
        final int _controlFlags = MouseEvent2.flowState;
        this.topPanel.setVisible(visible);
        JLabel label = this.titleLabel;
        boolean showTitleFlag = visible ? true : false;
        
        // Each child is only shown when the whole view is visible
        if (_controlFlags == 0) {
            showTitleFlag = showTitleFlag == false ? false : showTitle;
        }
        
        label.setVisible(showTitleFlag);
        LegendPanel legend = this.legendControl;
        boolean compositeLegendVisible = visible ? true : false;

        if (_controlFlags == 0) {
            compositeLegendVisible = compositeLegendVisible == false ? false : showLegend;
        }
        legend.setVisible(compositeLegendVisible);
        ScrollPanel scroll = this.scrollControl;
        int scrollVisible = visible ? 1 : 0;

        if (_controlFlags == 0) {
            // The scroll panel needs visible, showVerticalScrollBar and a scrollCount of at least
            // 1. For example, with true, true and count 3 the value goes 1, 1, 3, 1 and the panel
            // is shown; with count 0 it is hidden.
            scrollVisible = scrollVisible == 0 ? 0 : (showVerticalScrollBar ? 1 : 0);
        }
        
        if (_controlFlags == 0) {
            scrollVisible = scrollVisible == 0 ? 0 : scrollCount;
        }
        
        if (_controlFlags == 0) {
            scrollVisible = scrollVisible >= 1 ? 1 : 0;
        }
        scroll.setVisible(scrollVisible != 0);
        // The vertical scroll bar follows visible alone, unlike the scroll panel, which also needs
        // showVerticalScrollBar.
        this.verticalScrollBar.setVisible(visible);
        BottomPanel bottom = this.bottomPanel;
        boolean bottomVisible = visible ? true : false;

        if (_controlFlags == 0) {
            bottomVisible = bottomVisible == false ? false : showShiftValues;
        }
        
        bottom.setVisible(bottomVisible);
        // While the shared flowCounter is nonzero, flowState becomes its value at entry plus one,
        // so 0 turns into 1.
        if (AppContext2.flowCounter != 0) {
            MouseEvent2.flowState = _controlFlags + 1;
        }
	}

}
