import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ServicesSettingsTest {

    static class Step extends ProcessingStep {
        @Override
        public boolean compute(ViewCallbacks callbacks) {
            return true;
        }
    }

    /** J132: a step's settings, set through params and options, round-trip through writeXml/readXml. */
    @Test
    void settingsRoundTripThroughXml() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // the step's element name is a hidden (empty) string: allow it
        document.setStrictErrorChecking(false);
        Element root = document.createElement("step");
        Step step = new Step();
        step.params.set("count", 7);
        step.options.put("scale", 2.5);
        step.settings.set("live", true);
        step.settings.set("name", "a < b");
        step.writeXml(root);

        Step copy = new Step();
        copy.settings.set("stale", 1);
        copy.readXml(root);
        assertEquals(7, copy.settings.getInt("count", 0));
        assertEquals(2.5, copy.settings.getDouble("scale", 0.0));
        assertTrue(copy.settings.getBoolean("live", false));
        assertEquals("a < b", copy.settings.getString("name", ""));
        assertEquals(-1, copy.settings.getInt("stale", -1));
        assertFalse(copy.settings.getBoolean("missing", false));
    }
}
