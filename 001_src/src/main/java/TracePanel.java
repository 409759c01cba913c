import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The trace view's parts in one panel. */
public class TracePanel extends JPanel {

    protected final TraceView view = new TraceView();

    public TracePanel() {
        super(new BorderLayout());
        add(view.topPanel, BorderLayout.CENTER);
        add(view.sidePanel, BorderLayout.EAST);
        add(view.bottomPanel, BorderLayout.SOUTH);
    }
}
