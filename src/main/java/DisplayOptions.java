/**
 * Holds per-item display flags, all false after construction, plus order, label, tooltip and value
 * range, bound to the fixed parent given at creation.
 */
public class DisplayOptions {

	protected DisplayOptions(ParentContainer parent) {
		this.parent = parent;
		this.enabled = false;
		this.visible = false;
		this.editable = false;
		this.selected = false;
		this.locked = false;
	}

	public boolean enabled;
	public boolean visible;
	public boolean editable;
	public boolean selected;
	public boolean locked;

	public int order;
	public String label, tooltip;
	public double minValue, maxValue;
	
	final ParentContainer parent;

}
