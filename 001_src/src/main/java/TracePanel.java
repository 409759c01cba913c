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
        Record traces = new Record();
        AppContext2 context = AppContext2.getInstance();
        context.loadRecords(traces, 0, context.getDataTable().getRowCount(), false);
        view.attachSession(traces);
    }
}
