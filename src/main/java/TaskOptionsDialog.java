/*
 * Builds a modal dialog of option widgets in one column: the flagging and training groups chosen
 * by the constructor, then OK and Cancel. showDialog resets confirmed and blocks until the dialog
 * is disposed, and only OK sets confirmed. The widgets keep their state after disposal, so the
 * getters read the choices once showDialog returns.
 */
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Modal options of a queued step: the entry-flagging options (overshoot filter, live, simulate, nominal
 * velocity) and/or the training options (circuits to train, weight of a pass).
 */
public class TaskOptionsDialog extends JDialog {
    public boolean confirmed;
    final JCheckBox filterOvershoot = new JCheckBox();
    final JCheckBox live = new JCheckBox();
    final JCheckBox simulate = new JCheckBox();
    /**
     * Nominal starts at 2000 within 100 to 10000, step 100. Weight starts at 1.0 within 0 to 1,
     * step 0.05. Both spinners hold Doubles, which the getters' casts rely on.
     */
    final JSpinner nominal = new JSpinner(new SpinnerNumberModel(2000.0, 100.0, 10000.0, 100.0));
    final JSpinner weight = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.05));
    final List<JCheckBox> circuits = new ArrayList<>();
    final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    /** {@code flagging} and {@code training} choose the groups of options shown; {@code extra} adds none here. */
    public TaskOptionsDialog(boolean flagging, boolean training, boolean extra) {
        setModal(true);
        JPanel content = new JPanel(new GridLayout(0, 1));
        if (flagging) {
            content.add(filterOvershoot);
            content.add(live);
            content.add(simulate);
            content.add(nominal);
        }
        if (training) {
            // Adds one box per circuit from 1 to Problem.groupCount, all ticked at first. A count
            // below 1 leaves the list empty.
            for (int circuit = 1; circuit <= Problem.groupCount; circuit++) {
                JCheckBox box = new JCheckBox(Integer.toString(circuit), true);
                circuits.add(box);
                content.add(box);
            }
            content.add(weight);
        }
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(e -> {
            confirmed = true;
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancel);
        content.add(buttons);
        setContentPane(content);
        // Closing the window disposes it without setting confirmed, the same as Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void showDialog() {
        confirmed = false;
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public boolean isFilterOvershoot() {
        return filterOvershoot.isSelected();
    }

    public boolean isLive() {
        return live.isSelected();
    }

    public boolean isSimulate() {
        return simulate.isSelected();
    }

    public double getNominal() {
        return (Double) nominal.getValue();
    }

    public double getWeight() {
        return (Double) weight.getValue();
    }

    /** The circuits ticked for training. */
    public int[] getSelection() {
        // Reads each ticked box's label back as its number: with boxes 1 to 3 and box 2 unticked,
        // the result is {1, 3}.
        return circuits.stream().filter(JCheckBox::isSelected).mapToInt(box -> Integer.parseInt(box.getText())).toArray();
    }
}
