/*
 * Lays out the parts of one trace view around its central panel, at a preferred size of 640 by
 * 480. It then links the scroll control to the side scroll bar and loads the project's traces into
 * the view.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/** The trace view's parts in one panel, on the project's traces. */
public class TracePanel extends JPanel {

    protected final TraceView view = new TraceView();

    public TracePanel() {
        super(new BorderLayout());
        add(view.topPanel, BorderLayout.CENTER);
        add(view.verticalScrollBar, BorderLayout.EAST);
        add(view.bottomPanel, BorderLayout.SOUTH);
        add(view.scrollControl, BorderLayout.WEST);
        add(view.legendControl, BorderLayout.NORTH);
        setPreferredSize(new Dimension(640, 480));
        // the side bar shows where the traces that the scroll panel lists sit, and scrolls the lane over them
        view.scrollControl.view.addHandler(rows -> view.verticalScrollBar.setRange(0, rows.maximum, rows.value, rows.value + rows.extent));
        view.attachSession(AppContext2.getInstance().loadTraces());
    }
}
