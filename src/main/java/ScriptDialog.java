/*
 * Builds a dialog over the application's shared task queue. A combo box and buttons add or remove
 * steps, one button runs the selected step, another runs the whole queue, and save and load write
 * the queue to an XML file of step elements or read it back. Every edit goes to the owner queue,
 * and refresh then rebuilds the list model from owner.steps, so row i of the list is always step i
 * of the queue. Step objects are created by reflection from class names, both when adding and when
 * loading.
 */
import java.awt.BorderLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The program's step list (AppContext2's task queue, a StepOwner): add steps by type, remove them, run the chosen
 * one or all in order, and save or load the list with each step's settings as XML.
 */
public class ScriptDialog extends JDialog {
    /** The step types the user can add. */
    static final String[] STEP_TYPES = { "TableExporter", "ResultExporter", "RecordCounter", "RecordVerifyTask",
            "ForwardBackwardFilter", "OffsetAdjuster", "PlotTask", "ReportWriter", "DataExporter", "BackupTask",
            "VolumeExporter",
            "TraceTableLoader", "TraceGridTask", "SurfaceProcessingStep", "ProfileBuilder", "SemblanceComputeTask",
            "TileDownloader", "PathOptimizer", "RouteSolver", "ParticleSwarm" };
    /**
     * These are the XML names: the root element is STEP plus "s", there is one STEP element per
     * step, and its TYPE attribute holds the step's class name.
     */
    static final String STEP = "step";
    static final String TYPE = "type";

    /**
     * The list shows and edits this queue directly; the dialog keeps no copy of the steps.
     */
    protected final StepOwner owner = AppContext2.getInstance().getTaskQueue();
    protected final DefaultListModel<String> names = new DefaultListModel<>();
    protected final JList<String> list = new JList<>(names);
    protected final JComboBox<String> types = new JComboBox<>(STEP_TYPES);
    protected final JButton addButton = new JButton("+");
    protected final JButton removeButton = new JButton("\u2212");
    protected final JButton runButton = new JButton("\u25b6");
    protected final JButton runAllButton = new JButton("\u25b6\u25b6");
    /**
     * The save and load labels come from the look-and-feel's file chooser texts.
     */
    protected final JButton saveButton = new JButton(UIManager.getString("FileChooser.saveButtonText"));
    protected final JButton loadButton = new JButton(UIManager.getString("FileChooser.openButtonText"));

    public ScriptDialog() {
        super(Application.getInstance().getWindow());
        JPanel top = new JPanel();
        top.add(types);
        top.add(addButton);
        top.add(removeButton);
        JPanel bottom = new JPanel();
        bottom.add(runButton);
        bottom.add(runAllButton);
        bottom.add(saveButton);
        bottom.add(loadButton);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        // The chosen combo item is the class name that addStep resolves.
        addButton.addActionListener(e -> addStep((String) types.getSelectedItem()));
        // With no selection the index is -1, which removeStep and runStep ignore.
        removeButton.addActionListener(e -> removeStep(list.getSelectedIndex()));
        runButton.addActionListener(e -> runStep(list.getSelectedIndex()));
        // This runs the whole queue through its owner, not one step at a time through
        // AppContext2.execute.
        runAllButton.addActionListener(e -> owner.run());
        saveButton.addActionListener(e -> choose(true));
        loadButton.addActionListener(e -> choose(false));
        refresh();
        setSize(460, 320);
        setLocationRelativeTo(getOwner());
        // Constructing the dialog is enough to open it.
        setVisible(true);
    }

    /** Adds a new step of type {@code type} to the list. */
    protected void addStep(String type) {
        try {
            // a task plug-in is added as a PluginStep that runs it
            Class<?> stepClass = Class.forName(type);
            // A ProcessingStep class is built through its no-argument constructor, and any other
            // class that loads is wrapped by name. A name that Class.forName cannot find throws,
            // and nothing is added.
            owner.add(ProcessingStep.class.isAssignableFrom(stepClass)
                    ? (ProcessingStep) stepClass.getDeclaredConstructor().newInstance() : new PluginStep(type));
        } catch (Exception e) {
            ErrorLog.report(e);
        }
        // The list is refreshed whether or not the add succeeded.
        refresh();
    }

    protected void removeStep(int index) {
        // The owner's lock is held across the bounds check and the removal, so both see the same
        // list.
        synchronized (owner) {
            // An out-of-range index, such as -1 when nothing is selected, is ignored.
            if (index >= 0 && index < owner.steps.size()) {
                owner.steps.remove(index);
            }
        }
        refresh();
    }

    /** Runs the step at {@code index} through AppContext2.execute. */
    protected void runStep(int index) {
        // This ignores -1 (no selection) and any index past the end.
        if (index >= 0 && index < owner.size()) {
            AppContext2.getInstance().execute(owner.steps.get(index));
        }
    }

    protected void refresh() {
        names.clear();
        // Each row shows the class's simple name and the step's name, in queue order.
        for (ProcessingStep step : owner.steps) {
            names.addElement(step.getClass().getSimpleName() + " " + step.name);
        }
    }

    private void choose(boolean save) {
        JFileChooser chooser = new JFileChooser();
        // One chooser serves both actions; the save flag picks both the dialog and the action.
        int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        // Cancelling or closing the chooser leaves the queue untouched.
        if (answer == JFileChooser.APPROVE_OPTION) {
            try {
                if (save) {
                    save(chooser.getSelectedFile());
                } else {
                    load(chooser.getSelectedFile());
                }
            } catch (Exception e) {
                // Any I/O, XML or reflection error is reported rather than thrown on the event
                // thread.
                ErrorLog.report(e);
            }
        }
    }

    /** Writes the list: one element per step with its type, holding the step's settings. */
    protected void save(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.setStrictErrorChecking(false);
        Element root = doc.createElement(STEP + "s");
        doc.appendChild(root);
        for (ProcessingStep step : owner.steps) {
            Element element = doc.createElement(STEP);
            // The full class name is stored so that load can rebuild the step with Class.forName.
            element.setAttribute(TYPE, step.getClass().getName());
            // The step adds its own settings to its element.
            step.writeXml(element);
            root.appendChild(element);
        }
        // A default Transformer writes the DOM to the file without changing it.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
    }

    /** Replaces the list by the steps in {@code file}. */
    protected void load(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        // The elements come back in document order, so the loaded queue keeps the saved order.
        NodeList elements = doc.getDocumentElement().getElementsByTagName(STEP);
        // The queue is cleared before any step is built, so a failure partway through leaves only
        // the steps loaded up to that point.
        owner.clear();
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            // Every saved type must be a ProcessingStep with a no-argument constructor; otherwise
            // the cast or the construction throws.
            ProcessingStep step = (ProcessingStep) Class.forName(element.getAttribute(TYPE)).getDeclaredConstructor()
                    .newInstance();
            // Each step reads its settings before it joins the queue.
            step.readXml(element);
            owner.add(step);
        }
        refresh();
    }
}
