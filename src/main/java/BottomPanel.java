/*
 * An empty flow panel whose children line up from the left edge.
 */
import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The strip under a trace view that shows its shift values. */
public class BottomPanel extends JPanel {

	public BottomPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
	}
}
