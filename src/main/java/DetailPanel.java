import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The row of details under a chart lane. */
public class DetailPanel extends JPanel {

	public DetailPanel() {
		// Components line up left to right from the panel's left edge.
		super(new FlowLayout(FlowLayout.LEFT));
	}
}
