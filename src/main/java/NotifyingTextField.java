/*
 * Abstract Swing text field that turns typing into notifications. Unless suppressed is set, every
 * document edit calls the subclass's parseInput and then each watcher's fieldEdited. Pressing
 * Enter fires the action event, which calls parseInput and calls fieldCommitted only when changed
 * is true. parseInput is expected to update changed and value, which both notifications then
 * report. Watchers are held through weak references, so this field does not keep them alive.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class NotifyingTextField 
        extends JTextField 
        implements ActionListener, 
            DocumentListener 
{
    /**
     * Cleared references are skipped during notification but stay in the list until clearListeners
     * empties it.
     */
    protected ArrayList<WeakReference<ValueWatcher>> listeners = 
            new ArrayList<WeakReference<ValueWatcher>>();
    protected boolean changed = false;
    protected String value = "";
    /**
     * While true, the three document callbacks return at once without parsing or notifying
     * watchers.
     */
    protected boolean suppressed = false;
    protected DataType dataType;
    
    public void clearListeners() {
        listeners.clear();
    }
    
    public void addListener(ValueWatcher watcher) {
        try {
            if (watcher != null)
                listeners.add(new WeakReference<ValueWatcher>(watcher));
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
    
    protected void notifyWatchers() {
        try {
            for (WeakReference<ValueWatcher> ref : listeners) {
                ValueWatcher watcher = ref.get();
                if (watcher != null)
                    watcher.fieldEdited(this, changed);
            }
        } catch (Exception e) {
            ErrorLog.report(e);            
        }
    }
    
    protected void notifyCommit() {
        try {
            for (WeakReference<ValueWatcher> ref : listeners) {
                ValueWatcher watcher = ref.get();
                if (watcher != null)
                    watcher.fieldCommitted(this, changed);
            }
        } catch (Exception e) {
            ErrorLog.report(e);            
        }
    }

    /**
     * The field registers itself as its own action and document listener, so edits reach
     * parseInput without outside wiring.
     */
    public NotifyingTextField(DataType dataType) {
        super();
        try {
            addActionListener(this);
            getDocument().addDocumentListener(this);
            this.dataType = dataType;
            // Float is widened to Double and Short to Int, so the stored dataType is only ever one
            // of the wider kinds when it was one of these.
            if (this.dataType == DataType.Float)
                this.dataType = DataType.Double;
            if (this.dataType == DataType.Short)
                this.dataType = DataType.Int;
            
            boolean supported = (dataType == DataType.Double ||
                    dataType == DataType.Int ||
                    dataType == DataType.Text);        
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
    
    public boolean isChanged() { return changed; }
    
    /**
     * A null value is replaced with an empty string and stored, so callers never receive null.
     */
    public String getValue() {
        if (value == null)
            value = "";
        return value;
    }
    
    public abstract boolean parseInput();

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The commit notice depends on the changed flag left by this parse, so parsing must
            // come first.
            parseInput();
            if (changed)
                notifyCommit();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Insert, remove and attribute changes all take the same path: skip when suppressed, else
        // parse and notify watchers.
        try {
            if (suppressed)
                return;
            parseInput();
            notifyWatchers();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        try {
            if (suppressed)
                return;
            parseInput();
            notifyWatchers();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        try {
            if (suppressed)
                return;
            parseInput();
            notifyWatchers();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }
    
}
