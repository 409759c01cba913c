import javax.swing.JComponent;

public class ComponentSlot {

	////////////////////////////////////////////////////////
	/** The component part*/
	public JComponent component = null;

	/** The width part*/
	public int width = 0;

	/** The height part*/
	public int height = 0;

	/** The offset part*/
	public int offsetX;

	/** The offset2 part*/
	public int offsetY;

	/** The gap part*/
	public int gap;

	/** The container this slot belongs to */
	final LayoutContainer owner;

	////////////////////////////////////////////////////////
	/**
	 * Constructor
	 *
	 */
	public ComponentSlot(LayoutContainer loc, JComponent comp, int wth, int hgt) {
		boolean flag = BuildFlags.enabled;
		this.owner = loc;
		this.width = Math.max(wth, 0);
		this.height = Math.max(hgt, 2);
		this.component = comp;
		if(AppContext2.buildMode != 0)
			BuildFlags.enabled = !flag;
	}
}
