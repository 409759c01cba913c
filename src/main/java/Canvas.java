/*
 * A fixed preferred width of 20 pixels; height 0 leaves the height to the layout.
 */
import java.awt.Dimension;

import javax.swing.JPanel;

/** The margin to the right of a chart lane. */
public class Canvas extends JPanel {

	public Canvas() {
		setPreferredSize(new Dimension(20, 0));
	}
}
