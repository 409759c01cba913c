public class NodeHolder {

	/**
	 * The node
	 */
	public Record node;

	public static int count = 0;
}
