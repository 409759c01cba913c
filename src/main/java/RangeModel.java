/*
 * A white panel that draws one-based row numbers for the rows of a record that fit in its height.
 * A resize recomputes extent, and setRecord sets maximum and goes back to the first row. Both go
 * through changed(), which clamps value, tells every handler and repaints.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A view of the rows of a session record: {@code value} is the first row
 * shown, {@code extent} how many fit, {@code maximum} how many there are.
 * Handlers hear of every change of extent or maximum.
 */
public class RangeModel extends JPanel {
	public static final int ROW_HEIGHT = 16;

	public int value;
	public int extent;
	public int maximum;
	protected final Session session;
	protected final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public RangeModel(Session session) {
		this.session = session;
		setBackground(Color.WHITE);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// A height of 100 pixels gives 100 / 16 = 6 rows, and a partly visible row is not
				// counted.
				extent = getHeight() / ROW_HEIGHT;
				changed();
			}
		});
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	/** Shows the rows of a record from the first. */
	public void setRecord(Record record) {
		// A null record counts as zero rows.
		maximum = record == null ? 0 : record.getRowCount();
		value = 0;
		changed();
	}

	protected void changed() {
		// value is kept between 0 and maximum - extent. With maximum 10, extent 6 and value 8 it
		// becomes 4. With fewer rows than fit, min gives a negative number and max turns it into
		// 0.
		value = Math.max(0, Math.min(value, maximum - extent));
		for (Handler handler : handlers) {
			handler.handle(this);
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		// Drawing stops at the visible row count or at the last row, whichever comes first.
		for (int i = 0; i < extent && value + i < maximum; i++) {
			// The number is drawn 4 pixels above the bottom of its row, with one added so counting
			// starts at 1.
			g.drawString(Integer.toString(value + i + 1), 4, (i + 1) * ROW_HEIGHT - 4);
		}
	}
}
