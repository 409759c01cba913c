/**
 * Groups one side view's panels, label and item list with its counters and scale, which start at
 * step 0, phase 0, mode 0, scale 1.0 and enabled. The constructor creates only leftPanel,
 * labelView, itemList and state. Other code must assign topPanel, rightPanel and detailPanel
 * before updateVisibility runs, or that call throws NullPointerException.
 */
public class SidePanel {

    public ChartLane topPanel; 
    public GraphPanel leftPanel; 
    public Canvas rightPanel; 
    public PlotArea owner;
    public javax.swing.JLabel labelView; 
    public DetailPanel detailPanel;
    public ItemList itemList; 
    final ChartView parent;
    public int stepCount;
    public int phase;
    public int mode;
    public double scale;
    public boolean enabled;
    public GridPainter state;

    private static final String TEXT = decode("");

    // stored strings are XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public SidePanel (final ChartView parent) {
	
        // The flag is captured before construction. If AppController.verifyCount is nonzero,
        // PlotArea.alternate is set to the opposite of the captured value, so each such
        // construction toggles the shared flag.
        boolean wasAlternate = PlotArea.alternate;
    	this.parent=parent;
        leftPanel = new GraphPanel(); 
        labelView = new javax.swing.JLabel(TEXT, javax.swing.JLabel.CENTER);
        itemList = new ItemList();
        stepCount=0;
        phase=0;
        mode=0;
        scale=1.0;
        enabled = true;
        state=new GridPainter();
        if (AppController.verifyCount != 0) {
            PlotArea.alternate = !wasAlternate;
        }
    }

    /**
     * For example, visible true, showDetailsPanel false and enabled true hides the label but shows
     * the detail panel; visible false hides everything.
     */
    public void updateVisibility(boolean visible, boolean  showDetailsPanel) {
        topPanel.setVisible(visible);
        labelView.setVisible(visible && showDetailsPanel);
        rightPanel.setVisible(visible);
        leftPanel.setVisible(visible);
        detailPanel.setVisible(visible && this.enabled);
    }

    
}
