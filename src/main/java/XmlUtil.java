/*
 * Looks up a child in a DOM tree by scanning only an element's direct children, in document order,
 * for the first Element whose node name matches.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Helpers for reading DOM trees. */
public class XmlUtil {

    /**
     * The first child element with the given name.
     *
     * @param parent the element to search
     * @param name the element name
     * @param required true to throw when there is none
     * @return the child, or null when there is none and it is not required
     */
    public static Element findChild(Element parent, String name, boolean required) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Text, comment and other non-element nodes are skipped, and deeper descendants are
            // never searched.
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        if (required) {
            throw new IllegalArgumentException(name);
        }
        return null;
    }
}
