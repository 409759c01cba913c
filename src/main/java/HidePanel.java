/*
 * The constructor takes every TableColumn of the preview table once and makes one checked box per
 * column. Any box's action rebuilds the column model from scratch: it removes every column, then
 * adds back the columns whose boxes are checked, in their first order.
 */
import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Shows the trace table with a check box per column: a column whose box is cleared is hidden. */
public class HidePanel extends JPanel {

    protected final PreviewPanel preview = new PreviewPanel(AppContext2.getProject().getTable());
    protected final JCheckBox[] boxes;

    public HidePanel() {
        super(new BorderLayout());
        TableColumnModel model = ((JTable) preview.getViewport().getView()).getColumnModel();
        // The original column objects are kept here because a removed column can no longer be
        // reached through the model.
        TableColumn[] columns = new TableColumn[model.getColumnCount()];
        boxes = new JCheckBox[columns.length];
        JPanel checks = new JPanel();
        for (int c = 0; c < columns.length; c++) {
            columns[c] = model.getColumn(c);
            boxes[c] = new JCheckBox(String.valueOf(columns[c].getHeaderValue()), true);
            boxes[c].addActionListener(e -> {
                // Emptying the model and adding back in array order keeps the first order. With
                // columns A, B, C, hiding B and then showing it again gives A, B, C, not A, C, B.
                while (model.getColumnCount() > 0) {
                    model.removeColumn(model.getColumn(0));
                }
                for (int i = 0; i < columns.length; i++) {
                    if (boxes[i].isSelected()) {
                        model.addColumn(columns[i]);
                    }
                }
            });
            checks.add(boxes[c]);
        }
        add(checks, BorderLayout.NORTH);
        add(preview);
    }
}
