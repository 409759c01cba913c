/*
 * Paints one bar per entry of value, scaled to the largest entry, over a background filled with
 * color, and draws the selected bin in red. A mouse press maps its x position to a bin, stores it
 * in index, repaints and dispatches the bin to the listeners. Every repaint also rebuilds data
 * from value rounded to ints, so data follows value only after a repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** Draws a series' bins as bars; a click selects the bin under it and tells the listeners. */
public class StatsModel extends JPanel {

    /** Bin counts as whole numbers. */
    public static class Bins {
        public int[] counts;
    }

    public Color color;
    /** The counts of {@link #value}, taken when it is repainted; null before. */
    public Bins data;
    /** The selected bin. */
    public int index;
    public final ActionDispatcher listeners = new ActionDispatcher();
    /** The value of each bin. */
    public float[] value;
    final RowListPanel owner;

    public StatsModel(RowListPanel owner) {
        this.owner = owner;
        setPreferredSize(new Dimension(300, 100));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (value != null && value.length > 0) {
                    // Maps x to a bin in proportion to the width: with width 300 and 10 bins, x
                    // 155 gives 155*10/300 = 5. The min keeps a press at the right edge in range.
                    index = Math.min(value.length - 1, e.getX() * value.length / Math.max(1, getWidth()));
                    repaint();
                    listeners.dispatch(StatsModel.this, index);
                }
            }
        });
    }

    /** Takes the counts of the values, then repaints. */
    @Override
    public void repaint() {
        if (value != null) {
            data = new Bins();
            data.counts = new int[value.length];
            for (int i = 0; i < value.length; i++) {
                data.counts[i] = Math.round(value[i]);
            }
        }
        super.repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (value == null || value.length == 0) {
            return;
        }
        // The tiny floor keeps the scaling below from dividing by zero when no value is positive.
        float max = 1e-20f;
        for (float v : value) {
            max = Math.max(max, v);
        }
        int h = getHeight();
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), h);
        for (int i = 0; i < value.length; i++) {
            int x0 = i * getWidth() / value.length;
            int x1 = (i + 1) * getWidth() / value.length;
            int top = h - Math.round(value[i] / max * h);
            g.setColor(i == index ? Color.RED : Color.DARK_GRAY);
            // Bars leave a one-pixel gap and are at least 1 pixel wide: with width 300 and 10
            // bins, bar 2 starts at x 60 and is 29 pixels wide.
            g.fillRect(x0, top, Math.max(1, x1 - x0 - 1), h - top);
        }
    }
}
