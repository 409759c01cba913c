/*
 * Builds forms by placing children one after another in a GridBagLayout, each at the next grid
 * index along the panel's orientation. Every add helper ends in addComponent, and the many alias
 * names only forward to it. The weight decides stretching: a positive weight makes the child fill
 * both ways and take that share of the spare room along the line. Zero keeps the child's natural
 * length but still fills across. Helpers that return nested panels or forms let callers keep
 * building into them.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * A panel that lines up its children in one row or column, {@code gap} pixels
 * apart. The int given with a child is its share of the spare room (0 = natural
 * size); a spacer is an empty child with such a share.
 */
public class BasePanel extends JPanel {

    protected final Orientation orientation;
    protected final int gap;
    /**
     * The next free grid index along the line; it only grows, so children are never reordered or
     * overwritten.
     */
    private int count;

    /** @param title border title, or null for none */
    public BasePanel(Orientation orientation, int gap, String title) {
        super(new GridBagLayout());
        this.orientation = orientation;
        this.gap = gap;
        if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    /** A new vertical panel. */
    public static BasePanel createPanel(int gap, String title) {
        // Always vertical; use the constructor for a row.
        return new BasePanel(Orientation.Vertical, gap, title);
    }

    public static BasePanel create(int gap, String title) {
        return createPanel(gap, title);
    }

    /** Adds a child after the others with the given share of the spare room. */
    public void addComponent(Component component, int weight) {
        boolean row = orientation == Orientation.Horizontal;
        GridBagConstraints c = new GridBagConstraints();
        // In a row, children go left to right at gridx 0, 1, 2 and so on; in a column they go top
        // to bottom at gridy 0, 1, 2.
        c.gridx = row ? count : 0;
        c.gridy = row ? 0 : count;
        count++;
        // Across the line the weight is always 1, so each child may use the full cross width.
        // Along the line the caller's weights split the spare room: weights 1 and 3 get a quarter
        // and three quarters.
        c.weightx = row ? weight : 1;
        c.weighty = row ? 1 : weight;
        // A zero weight still fills across (HORIZONTAL in a column, VERTICAL in a row), so fields
        // line up. Any positive weight fills both ways.
        c.fill = weight > 0 ? GridBagConstraints.BOTH : row ? GridBagConstraints.VERTICAL : GridBagConstraints.HORIZONTAL;
        // The gap is applied on all four sides, so two neighbours with gap 4 end up 8 pixels
        // apart.
        c.insets = new Insets(gap, gap, gap, gap);
        add(component, c);
    }

    /**
     * Replaces Container's add(Component, int index): here the int is a weight, so add(c, 0)
     * appends c with no stretch rather than inserting it first.
     */
    @Override
    public Component add(Component component, int weight) {
        addComponent(component, weight);
        return component;
    }

    public void addRow(Component component, int weight) {
        addComponent(component, weight);
    }

    public void addPanel(Component component, int weight) {
        addComponent(component, weight);
    }

    public void addGroup(Component component, int weight) {
        addComponent(component, weight);
    }

    /** Adds an empty child with the given share of the spare room. */
    public void addGap(int weight) {
        // Glue has no size of its own, yet even with weight 0 it takes 2 * gap from the insets; a
        // positive weight makes it push its neighbours apart.
        addComponent(Box.createGlue(), weight);
    }

    public void addSpacer(int weight) {
        addGap(weight);
    }

    public void addSpace(int weight) {
        addGap(weight);
    }

    public void addSpacing(int weight) {
        addGap(weight);
    }

    public void addPadding(int weight) {
        addGap(weight);
    }

    /** Adds a separator line followed by a spacer. */
    public void addSeparator(int weight) {
        // The line runs across the panel, vertical in a row and horizontal in a column. It always
        // gets weight 0, and the given weight goes to the spacer after it.
        addComponent(new JSeparator(orientation == Orientation.Horizontal ? JSeparator.VERTICAL : JSeparator.HORIZONTAL), 0);
        addGap(weight);
    }

    /** Adds and returns a nested panel. */
    public BasePanel addPanel(Orientation orientation, int gap, String title, int weight) {
        BasePanel panel = new BasePanel(orientation, gap, title);
        addComponent(panel, weight);
        return panel;
    }

    /** Adds a nested panel across this one (a row in a column, a column in a row). */
    public BasePanel addPanel(int gap, String title, int weight) {
        // Flips the orientation, so a column gets a row added to it and a row gets a column.
        return addPanel(orientation == Orientation.Vertical ? Orientation.Horizontal : Orientation.Vertical, gap, title, weight);
    }

    public BasePanel newPanel(int gap, String title, int weight) {
        return addPanel(gap, title, weight);
    }

    /** Adds a nested vertical panel. */
    public BasePanel newColumn(int gap, String title, int weight) {
        return addPanel(Orientation.Vertical, gap, title, weight);
    }

    /** Adds and returns a form (labelled grid) with an optional border title. */
    public FormLayout addSection(int gap, String title, int weight) {
        FormLayout form = new FormLayout(gap, title);
        addComponent(form, weight);
        return form;
    }

    public FormLayout addGroup(int gap, String title, int weight) {
        return addSection(gap, title, weight);
    }

    public FormLayout addForm(int gap, String title, int weight) {
        return addSection(gap, title, weight);
    }

    public FormLayout addFormPanel(int gap, int weight) {
        return addSection(gap, null, weight);
    }

    public FormLayout addForm(int gap, int weight) {
        return addFormPanel(gap, weight);
    }

    public JButton addButton(String text, ActionListener listener, int weight) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        addComponent(button, weight);
        return button;
    }

    /** @param alignment a {@code SwingConstants} horizontal alignment */
    public JLabel addLabel(String text, int alignment, int weight) {
        JLabel label = new JLabel(text, alignment);
        addComponent(label, weight);
        return label;
    }

    /** Adds a row of a label and a text field; the listener (may be null) hears Enter. */
    public JTextField addTextField(String label, String text, ActionListener listener) {
        // A gap of 0 keeps the label tight against the field. The row has weight 0, so in a column
        // it keeps its natural height but stretches across.
        BasePanel row = addPanel(Orientation.Horizontal, 0, null, 0);
        row.addComponent(new JLabel(label), 0);
        JTextField field = new JTextField(text);
        if (listener != null) {
            field.addActionListener(listener);
        }
        // With weight 1 the field takes all spare width, while the label keeps its natural width.
        row.addComponent(field, 1);
        return field;
    }

    /** Adds a row of a label and an empty combo box reporting to the listener. */
    public <T> JComboBox<T> addComboBox(String label, ItemListener listener) {
        BasePanel row = addPanel(Orientation.Horizontal, 0, null, 0);
        row.addComponent(new JLabel(label), 0);
        JComboBox<T> combo = new JComboBox<T>();
        // The listener is attached while the combo is still empty, so the first item a caller adds
        // becomes selected and fires a SELECTED event to it.
        combo.addItemListener(listener);
        row.addComponent(combo, 1);
        return combo;
    }

    public <T> JComboBox<T> addCombo(String label, ItemListener listener) {
        return addComboBox(label, listener);
    }

    /** Sets an empty margin of the given width around the content. */
    public void setMargin(int margin) {
        // The existing border (title or none) goes inside the empty margin, so each further call
        // wraps one more margin around the content.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin), getBorder()));
    }
}
