/*
 * Abstract base for a processing step that carries status, error, display and settings state, with
 * `compute` left to subclasses. The settings are saved into a child XML element and read back from
 * one, and both methods look that element up by the same name. `readXml` clears the settings
 * first, then loads the child if it is present, then calls the `onReset` hook so subclasses can
 * rebuild derived state. Both XML methods log any exception and rethrow it, so callers still see
 * the failure.
 */
import java.lang.ref.WeakReference;

import org.w3c.dom.Element;

public abstract class ProcessingStep implements TaskManager {

    public String name;
    public StepStatus status;
    public double weight;
    public boolean failed;
    public String errorMessage;
    public String unit;
    public String label;
    public int bufferSize;
    public ConfigNode settings;
    /** The settings under the names the menus use. */
    public ConfigNode params;
    public ConfigNode options;
    public boolean interactive;
    public boolean experimental;
    public double progress;
    public int flags;
    public int[] selection;
    public boolean cancelled;
    /**
     * Held weakly so that this step does not keep its owner alive; it is null until something
     * assigns it.
     */
    public WeakReference<StepOwner> ownerRef;
    public boolean enabled;
    public boolean done;
    public boolean ready;
    public boolean visible;
    public LayoutOptimizer handle;
    public String description;
    public boolean dirty;
    public static boolean debugMode;
    private static final String[] lookupStrings;

    static {
        // Decodes the XOR-obfuscated lookup strings
        final String[] encoded = { "", "" };
        final String[] lookupStrings2 = new String[encoded.length];
        // Each char is XORed with one of five keys picked by its index modulo 5, and the interned
        // result is kept at the same index. Entry 0 becomes the default name, and entry 1 is the
        // XML element name.
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 82;
                        break;
                }
                charArray[i] ^= (char) key;
            }
            lookupStrings2[n] = new String(charArray).intern();
        }
        lookupStrings = lookupStrings2;
    }

    public abstract boolean compute(final ViewCallbacks p0);

    public void writeXml(final Element element) throws Exception {
        try {
            // The element name must match the one `readXml` searches for, or saved settings will
            // not be found on load.
            final Element element2 = element.getOwnerDocument().createElement(ProcessingStep.lookupStrings[1]);
            this.settings.write(element2, false, false);
            element.appendChild(element2);
        } catch (Exception ex) {
            ErrorLog.log(ex);
            throw ex;
        }
    }

    public void readXml(final Element element) throws Exception {
        try {
            // Clearing first means settings missing from the element end up empty instead of
            // keeping earlier values.
            this.settings.clear();
            final Element child = XmlUtil.findChild(element, ProcessingStep.lookupStrings[1], false);
            // With `debugMode` set, the settings stay cleared, nothing is read, and `onReset` is
            // not called.
            if (ProcessingStep.debugMode) {
                return;
            }
            if (child != null) {
                this.settings.read(child);
            }
            this.onReset();
        } catch (Exception ex2) {
            ErrorLog.log(ex2);
            throw ex2;
        }
    }

    /**
     * Hook run after settings are loaded; it does nothing by default.
     */
    protected void onReset() {
    }

    public ProcessingStep() {
        this.name = ProcessingStep.lookupStrings[0];
        this.status = StepStatus.Pending;
        this.weight = 0.0;
        this.failed = false;
        this.errorMessage = "";
        this.unit = "";
        this.label = "";
        // Default of 128; subclasses may replace it in their own constructors, which run after
        // this one.
        this.bufferSize = 128;
        this.settings = new ConfigNode();
        // All three fields alias one `ConfigNode`, so a change made through any of them is seen
        // through the others.
        this.params = this.options = this.settings;
        this.cancelled = false;
        this.ownerRef = null;
        this.enabled = false;
        this.done = false;
        this.ready = false;
        this.visible = true;
        this.description = "";
        this.dirty = false;
    }
}
