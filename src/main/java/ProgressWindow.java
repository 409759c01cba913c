/*
 * Builds a dialog that holds three labels and a progress bar, with a cancel button below them. The
 * static run() shows the dialog and starts a worker thread that calls each step's compute with the
 * window as its callbacks. Every callback setter posts its change to the Swing event thread, so
 * steps can call them from the worker. The worker and the cancel button share only the current
 * step. When the loop ends, the worker disposes the window on the event thread.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Runs processing steps one after another on a worker thread and shows their
 * progress; the steps report to it as their ViewCallbacks. Cancel marks the
 * running step cancelled. A step that returns false ends the run.
 */
public class ProgressWindow extends JDialog implements ViewCallbacks {

    protected JLabel subtitle = new JLabel(" ");
    protected JLabel hint = new JLabel(" ");
    protected JLabel caption = new JLabel(" ");
    protected JProgressBar bar = new JProgressBar(0, 100);
    protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    /**
     * This is volatile because the worker thread writes it and the cancel listener reads it on the
     * event thread.
     */
    protected volatile ProcessingStep current;

    public ProgressWindow() {
        super(Application.getInstance().getWindow());
        JPanel labels = new JPanel(new GridLayout(4, 1, 4, 4));
        labels.add(subtitle);
        labels.add(hint);
        labels.add(bar);
        labels.add(caption);
        JPanel buttons = new JPanel();
        buttons.add(cancelButton);
        cancelButton.addActionListener(e -> {
            // Current is read once into a local, so the null check and the flag write act on the
            // same step even if the worker moves on in between.
            ProcessingStep step = current;
            if (step != null) {
                step.cancelled = true;
            }
        });
        add(labels, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Closing from the title bar does nothing, and cancel does not close the dialog either.
        // The dialog goes away only when the worker disposes it after its loop.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(420, 180);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Shows a progress window and runs the steps in order on a worker thread;
     * each step starts not cancelled and not failed, is marked done when its compute returns, and failed when
     * it returns false without being cancelled.
     *
     * @return the worker thread
     */
    public static Thread run(List<ProcessingStep> steps) {
        ProgressWindow window = new ProgressWindow();
        window.setVisible(true);
        Thread worker = new Thread(() -> {
            for (ProcessingStep step : steps) {
                window.current = step;
                // The flags are cleared before compute, so a step list reused from an earlier run
                // starts fresh.
                step.cancelled = step.done = step.failed = false;
                window.setTitle(step.name);
                boolean ok;
                try {
                    ok = step.compute(window);
                } catch (RuntimeException e) {
                    ErrorLog.log(e);
                    step.failed = true;
                    step.errorMessage = e.getMessage();
                    ok = false;
                }
                // If compute returns false after cancel was pressed, failed stays false unless an
                // exception already set it. If compute returns false without a cancel, failed
                // becomes true. The |= keeps a failure set in the catch block.
                step.failed |= !ok && !step.cancelled;
                step.done = true;
                // The run stops after a false result, or after a cancelled step even if it
                // returned true. Later steps are not run and keep their flags from before.
                if (!ok || step.cancelled) {
                    break;
                }
            }
            // The window is disposed on the event thread whether the loop finished or broke off.
            SwingUtilities.invokeLater(window::dispose);
        });
        worker.start();
        return worker;
    }

    @Override
    public void setValue(double v) {
        // The value is rounded to the bar's integer scale, so 42.6 is shown as 43.
        SwingUtilities.invokeLater(() -> bar.setValue((int) Math.round(v)));
    }

    @Override
    public void setTitle(String v) {
        // run() calls this from the worker thread. Inside the lambda, super.setTitle reaches
        // JDialog's own setter, so this override does not call itself.
        SwingUtilities.invokeLater(() -> super.setTitle(v));
    }

    @Override
    public void setHint(String v) {
        SwingUtilities.invokeLater(() -> hint.setText(v));
    }

    @Override
    public void setSubtitle(String v) {
        SwingUtilities.invokeLater(() -> subtitle.setText(v));
    }

    @Override
    public void setCaption(String v) {
        SwingUtilities.invokeLater(() -> caption.setText(v));
    }

    /** Shows what was set so far now. */
    @Override
    public void apply() {
        // invokeLater runs tasks in the order they are posted, so this repaint comes after every
        // update queued before it.
        SwingUtilities.invokeLater(this::repaint);
    }
}
