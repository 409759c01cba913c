/** Context that owns an options model (OptionsModel) and gives it its source. */
public class ExportContext {
	/**
	 * Static, so one state is shared by all instances.
	 */
	public static int state;
	public Object source;
}
