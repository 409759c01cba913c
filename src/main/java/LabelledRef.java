/**
 * Pairs a text label with the Connector it refers to.
 */
public class LabelledRef {
    public LabelledRef(String label, Connector source) {
    	this.label = label;
    	this.source = source;
    }
	public String label = "";
	Connector source = null;
}
