/*
 * Holds a titled list of points tied to the plot state that owns it.
 */
import java.util.ArrayList;

public class ItemGroup {
	public String title;
	public ArrayList<Point> items;
	final PlotState owner;

	protected ItemGroup(final PlotState s) {
		this.owner = s;
		this.title = "";
		this.items = new ArrayList<>();
	}
}
