/**
 * Gives the records (nodes) a plug-in holds.
 */
public interface NodeListener {

	/**
	 * May throw any Exception, which callers must handle or pass on.
	 */
	Record getNode(int index) throws Exception;
}
