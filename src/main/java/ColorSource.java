/*
 * Keeps the colour as the button's own background. A click opens the colour chooser, titled with
 * the button's text, and cancelling leaves the colour as it was.
 */
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/** A button showing a colour; pressing it lets the user choose another. */
public class ColorSource extends JButton {

	public ColorSource() {
		setValue(Color.GRAY);
		addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(this, getText(), getValue());
			if (chosen != null) {
				setValue(chosen);
			}
		});
	}

	public Color getValue() {
		return getBackground();
	}

	public void setValue(Color color) {
		setBackground(color);
	}
}
