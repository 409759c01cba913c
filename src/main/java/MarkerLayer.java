/*
 * Draws filled circular markers on a plot at rows of a data table picked by integer thresholds.
 * addMarker records a threshold and color; paint picks the primary or secondary table and lookup
 * from AppContext2 by comparing the source name, maps each threshold to a table row, converts that
 * row's X and Y cells to pixels with the plot's scale and offset, and draws a colored disc with a
 * black outline. The Gridded callbacks return constants or do nothing.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class MarkerLayer implements Gridded
{
	
	public void addMarker(int label, Color color)
	{
		StyleConfig sc = new StyleConfig(this);
		sc.threshold = label;
		sc.color = color;
		
		markers.add(sc);
	}

	public MarkerLayer(String which)
	{
		sourceName = which;	
		// sourceKey is the source name with a fixed suffix appended, used to look up a table
		// column.
		sourceKey = sourceName + strings[4];
	}
	
	public void clearMarkers() { markers.clear(); }
	
	//===========================================================

    @Override
    public boolean isMarkerHidden(int markerIndex) { return false; }
	
	/**
	 * Every marker reports group 0, and the change and update callbacks below do nothing.
	 */
	@Override
	public int getMarkerGroup(int markerIndex) { return 0; }
		
	@Override
	public void handleChange(ValueSpan caller, ValueSpan other, int other2) {}
	
	@Override
	public void handleUpdate(ValueSpan other, int other2) {}
	
	//===========================================================
		
	@Override
	public void paint(PlotRenderer renderer, int aoaOffset)
	{		
		try
		{
			if (Flags4.active || renderer.lineWidth == 0)
			{
				PlotContext axes = renderer.axes;
				PlotArea chartInfo = renderer.transform;
							
				Graphics2D g2 = renderer.graphics;			
				
				// Pixel position is scale times data value plus offset on each axis, e.g. x 2.0
				// with scale 50 and offset 10 gives 110.
				double a = chartInfo.scaleX();			 			
				double b = chartInfo.offsetX();
				
				 			
				double c = chartInfo.scaleY();
				double d = chartInfo.offsetY();
				
				DataTable table = null;
				Lookup lookup = null;
				
				if (sourceName.equalsIgnoreCase(strings[1]))
				{
					table = AppContext2.instance().primaryTable();
					lookup = AppContext2.instance().primaryLookup();
				}
				
				// If neither name matches, table stays null and, with Flags4 inactive, painting
				// stops at the next check.
				if (sourceName.equalsIgnoreCase(strings[0]))
				{		
					table = AppContext2.instance().secondaryTable();
					lookup = AppContext2.instance().secondaryLookup();
				}	
				
				if (!Flags4.active && table==null) return;
			
				int sColumn = table.columnIndex(sourceKey);
			  	
				int xColumn = table.columnIndex(strings[2]);	
			    int yColumn = table.columnIndex(strings[3]);
			  	
			    boolean large = AppContext2.instance().isLarge();
			    int markerSize = large ? 1 : 0;
			    // Size scales with the X scale and is clamped to 13 to 33 pixels: scale 0.1 gives
			    // 20 when large (20.5 truncated), and 6 raised to 13 otherwise.
			    if (!Flags4.active) markerSize = (int)(a*(large ? 205 : 60));
				markerSize = Math.max(markerSize, 13);
				markerSize = Math.min(markerSize, 33);
				
				// Half the size offsets the oval's corner so the circle centers on the point; odd
				// sizes round down, e.g. 13 gives 6.
				int rr = markerSize/2;
							    
				g2.setStroke(StrokeStyles.hairline);					
				
				for(StyleConfig sc: markers)
				{
					if (Flags4.active) return;
					
					// Thresholds the lookup does not know are skipped rather than drawn.
					if(!lookup.hasThreshold(sc.threshold)) continue;
					
					int slot = lookup.slotOf(sc.threshold);
					
					double x = table.cell(slot, xColumn);
					double y = table.cell(slot, yColumn);
									
					int xx = (int)(a*x + b);
					int yy = (int)(c*y + d);								
									   
				    g2.setColor(sc.color);
					g2.fillOval(xx - rr, yy - rr, markerSize, markerSize);
					
					g2.setColor(Color.BLACK);
					g2.drawOval(xx - rr, yy - rr, markerSize, markerSize);
				}					
				
			}
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}
	}

	//===========================================================
	
	protected ArrayList<StyleConfig> markers = new ArrayList<StyleConfig>();
			
	protected String sourceKey;	
	protected String sourceName;
		
	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		final int[] key = {123, 106, 110, 95, 88};
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			cs[i] = (char)(cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}

	private final static String[] strings = new String[]
	{
		/* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
		/* 4 */ decode(""),
	};
	
}
