/*
 * Form placement on a grid: every add method ends in place, which builds constraints anchored west
 * and stretched across the cell, with gap on all sides; the other methods only choose cell, span
 * and weights. addRow builds label, field and unit rows, giving the spare width to the field.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/** A form: cells placed by row and column on a grid, with an optional border title. */
public class FormLayout extends BasePanel {

    public FormLayout(int gap, String title) {
        super(Orientation.Vertical, gap, title);
    }

    /** Places a cell spanning the given rows and columns with the given shares of spare room. */
    public void add(JCheckBox component, int row, int column, int rows, int columns, int weightX, int weightY) {
        // The int weights widen to double in place.
        place(component, row, column, rows, columns, weightX, weightY);
    }

    /** Places a one-cell component with the given shares of spare room. */
    public void addCell(Component component, int row, int column, double weightX, double weightY) {
        place(component, row, column, 1, 1, weightX, weightY);
    }

    public void addWeightedCell(Component component, int row, int column, double weightX, double weightY) {
        addCell(component, row, column, weightX, weightY);
    }

    public void add(Component component, int row, int column, double weightX, double weightY) {
        addCell(component, row, column, weightX, weightY);
    }

    public void addCell(Component component, int row, int column) {
        addCell(component, row, column, 0, 0);
    }

    public void add(Component component, int row, int column) {
        addCell(component, row, column);
    }

    /** A row of three cells (label, check box, field), each column with its own share of the width. */
    public void addRow(int row, Component label, Component checkBox, Component field, int labelWeight, int checkWeight, int fieldWeight) {
        // Weights 0, 0, 1 give all spare width to the field; 1, 0, 1 share it equally between
        // label and field.
        addCell(label, row, 0, labelWeight, 0);
        addCell(checkBox, row, 1, checkWeight, 0);
        addCell(field, row, 2, fieldWeight, 0);
    }

    /** A row of label, field and (if not null) a unit label after the field. */
    public void addRow(int row, JLabel label, Component field, JLabel unit) {
        addCell(label, row, 0);
        // Only the field gets weight 1, so the label and unit keep their preferred widths.
        addCell(field, row, 1, 1, 0);
        if (unit != null) {
            addCell(unit, row, 2);
        }
    }

    public void addLabeledRow(int row, JLabel label, Component field) {
        addRow(row, label, field, null);
    }

    public void setRow(int row, JLabel label, Component field) {
        addRow(row, label, field, null);
    }

    private void place(Component component, int row, int column, int rows, int columns, double weightX, double weightY) {
        // Column comes first as gridx and row second as gridy, with columns as width and rows as
        // height; swapping them would transpose the form. Adjacent cells end up 2 * gap apart.
        GridBagConstraints c = new GridBagConstraints(column, row, columns, rows, weightX, weightY,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(gap, gap, gap, gap), 0, 0);
        // This resolves to the container's add with a constraints object, not to one of the
        // overloads above.
        add(component, c);
    }
}
