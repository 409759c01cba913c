/**
 * Mode flag of the node plug-ins (stays 0).
 */
public class Flags2 {

	public static int mode;
}
