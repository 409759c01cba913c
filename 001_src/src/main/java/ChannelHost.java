import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Shows channels of samples, one lane each, in a channel panel. */
public class ChannelHost extends JPanel {
	protected final float[][] channels;
	public final ChannelPanel panel;

	public ChannelHost(float[][] channels) {
		super(new BorderLayout());
		this.channels = channels;
		panel = new ChannelPanel(this, channels.length);
		panel.setColumnCount(channels.length);
		add(panel, BorderLayout.CENTER);
	}

	public float[] getChannel(int index) {
		return channels[index];
	}
}
