/*
 * Builds and shows a small dialog with a spinner from 1 to the project's circuit count and OK and
 * Cancel buttons. OK clears the chosen circuit from both Problem views, logs any failure through
 * ErrorLog and closes the dialog either way; Cancel or the window's close box only close it.
 */
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.UIManager;

/** Asks for a circuit and deletes its calibration (velocities and delays of both station tables). */
public class DeleteDialog extends JDialog {
    final JSpinner circuit;
    final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    public DeleteDialog() {
        // At least 1, so the spinner keeps a valid range even when the project has no circuits.
        int circuits = Math.max(1, AppContext2.getProject().getCircuits().count());
        circuit = new IntSpinner(1, 1, circuits, 1);
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(e -> {
            try {
                int group = (Integer) circuit.getValue();
                Problem.primaryView.clear(group);
                Problem.secondaryView.clear(group);
            } catch (Exception ex) {
                ErrorLog.report(ex);
            }
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(circuit);
        getContentPane().add(okButton);
        getContentPane().add(cancel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
