/*
 * Keeps a step's settings as an insertion-ordered map from key to text, with typed getters that
 * parse the text on each read and fall back to the caller's default. write turns each pair into an
 * entry element with a key attribute and the text as content. read takes such elements back, and
 * save wraps write in a new settings document sent to a file. A value read back is the same text
 * that was written, so the typed getters answer the same before and after a save.
 */
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The settings of a processing step: named values kept as text, written to and
 * read from XML as one child element per value.
 */
public class ConfigNode {

    /**
     * Element and attribute names shared by write and read; changing either leaves files saved
     * earlier unreadable by read.
     */
    protected static final String ENTRY = "entry";
    protected static final String KEY = "key";

    /**
     * LinkedHashMap keeps first-insertion order, which write follows; putting an existing key
     * again changes its text but not its position.
     */
    protected Map<String, String> values = new LinkedHashMap<String, String>();

    public void set(String key, Object value) {
        // String.valueOf stores a null value as the text "null", so later getters see that text
        // rather than the default.
        values.put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        set(key, value);
    }

    public String getString(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }

    public String get(String key, String def) {
        return getString(key, def);
    }

    public String getValue(String key, String def) {
        return getString(key, def);
    }

    /** The value of the key, or empty text. */
    public String child(String key) {
        return getString(key, "");
    }

    public int getInt(String key, int def) {
        try {
            // A missing key becomes empty text, which fails to parse just as non-numeric text
            // does, so both yield def; surrounding spaces are trimmed first.
            return Integer.parseInt(getString(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key, double def) {
        try {
            return Double.parseDouble(getString(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String value = values.get(key);
        // Unlike the number getters, only a missing key gives def; any present text other than
        // true, in any letter case, gives false.
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public void clear() {
        values.clear();
    }

    /**
     * Writes every value as a child element of the given element.
     *
     * @param element the element to write into
     * @param replace true to remove the element's children first
     * @param skipEmpty true to leave out values with empty text
     */
    public void write(Element element, boolean replace, boolean skipEmpty) {
        if (replace) {
            // Removes every child node, text and comments included, not just earlier entry
            // elements.
            while (element.getFirstChild() != null) {
                element.removeChild(element.getFirstChild());
            }
        }
        Document document = element.getOwnerDocument();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (skipEmpty && entry.getValue().isEmpty()) {
                continue;
            }
            Element child = document.createElement(ENTRY);
            child.setAttribute(KEY, entry.getKey());
            child.setTextContent(entry.getValue());
            element.appendChild(child);
        }
    }

    /** Adds the values written by {@link #write} under the given element. */
    public void read(Element element) {
        // Only direct children named entry are taken; a key seen twice keeps the later text, and
        // values already held are kept, not cleared.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ENTRY.equals(node.getNodeName())) {
                values.put(((Element) node).getAttribute(KEY), node.getTextContent());
            }
        }
    }

    /** Saves the values to an XML file. */
    public void save(String path) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("settings");
        document.appendChild(root);
        write(root, false, false);
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(document), new StreamResult(new File(path)));
    }
}
