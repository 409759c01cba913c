/*
 * Rebuilds a left-flowing row of labels numbered from 1 to the session's size, each coloured by
 * advancing the hue 0.618 per label and wrapping at 1 (label 3 gets 0.236); a null session leaves
 * it empty.
 */
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A legend of a trace view: a numbered colour key per column of the session. */
public class LegendPanel extends JPanel {

	public LegendPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	public void attachSession(Record session) {
		removeAll();
		for (int i = 0; session != null && i < session.size(); i++) {
			JLabel key = new JLabel(Integer.toString(i + 1));
			key.setForeground(Color.getHSBColor(i * 0.618f % 1f, 1f, 0.8f));
			add(key);
		}
		revalidate();
		repaint();
	}
}
