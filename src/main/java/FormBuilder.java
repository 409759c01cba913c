/*
 * Binds form controls to a Preferences node under the application settings. Callers register
 * controls with add, may name the node with add(path), then call build once; build sets each
 * control from its stored value or its default and attaches listeners that write every later
 * change back.
 */
import java.awt.Component;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps the values of a form's check boxes and text fields in the program's
 * settings: {@link #build()} loads them and stores each later change.
 */
public class FormBuilder {

    /**
     * Each entry is name, component and default; a check box needs a Boolean default, any other
     * control a String.
     */
    protected final ArrayList<Object[]> entries = new ArrayList<Object[]>();
    protected String path = "";

    /** A check box or text field stored under {@code name}, with its default value. */
    public void add(String name, Component component, Object defaultValue) {
        entries.add(new Object[] { name, component, defaultValue });
    }

    /** The settings node (relative path) the values are stored under. */
    public void add(String path) {
        // Must be set before build, which reads it; the default "" uses the settings node itself.
        this.path = path;
    }

    public void build() {
        Preferences node = Application.getInstance().getSettings().node(path);
        for (Object[] entry : entries) {
            String name = (String) entry[0];
            // Anything that is not a check box is cast to a text component, so any other control
            // throws ClassCastException here.
            if (entry[1] instanceof JCheckBox) {
                JCheckBox box = (JCheckBox) entry[1];
                box.setSelected(node.getBoolean(name, (Boolean) entry[2]));
                // The listener is added on each build, so calling build twice stores every change
                // twice.
                box.addActionListener(e -> node.putBoolean(name, box.isSelected()));
            } else {
                JTextComponent field = (JTextComponent) entry[1];
                field.setText(node.get(name, (String) entry[2]));
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        node.put(name, field.getText());
                    }

                    public void removeUpdate(DocumentEvent e) {
                        node.put(name, field.getText());
                    }

                    // Attribute changes leave the text as it is, so there is nothing to store.
                    public void changedUpdate(DocumentEvent e) {
                    }
                });
            }
        }
    }
}
