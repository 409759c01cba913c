/** A step of a scenario: the object it acts on and its place in the order. */
public class ScenarioStep {
	public Object target;
	/**
	 * Set by callers; nothing here sorts steps by it.
	 */
	public int order;
}
