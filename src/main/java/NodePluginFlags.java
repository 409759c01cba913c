/**
 * Mode flag of the node plug-ins (stays 0).
 */
public class NodePluginFlags {

	/**
	 * Static, so one value is shared program-wide; it starts at 0.
	 */
	public static int mode;
}
