/*
 * Bundles the controls of one comparison row. The constructor attaches the observer to the
 * picker's selector and both check boxes to both the action listener and the item listener, so a
 * toggle reaches the owner by either route. The annotations start as null.
 */
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/** One row of the comparison: the series picked and whether its red and blue runs are drawn. */
public class ComparisonRow {

    public final BuildFlags picker = new BuildFlags();
    public final JCheckBox redToggle = new JCheckBox();
    public final JCheckBox blueToggle = new JCheckBox();
    public Annotation redAnnotation;
    public Annotation blueAnnotation;

    public ComparisonRow(ActionListener actions, ItemListener items, Observer observer) {
        picker.getSelector().addListener(observer);
        redToggle.addActionListener(actions);
        blueToggle.addActionListener(actions);
        redToggle.addItemListener(items);
        blueToggle.addItemListener(items);
    }
}
