/*
 * Swing panel that draws a chart by asking its ChartRenderer for an image the size of the panel on
 * every paint and drawing it at the origin. The value range starts at 0 to 100 and is passed to
 * render. setRange stores the range and repaints, while the color and title go straight to the
 * renderer and show on the next paint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class GraphPanel extends JPanel {
   protected ChartRenderer renderer;
   protected double minValue;
   protected double maxValue;

   public GraphPanel() {
      this.renderer = new ChartRenderer();
      this.minValue = 0.0;
      this.maxValue = 100.0;
   }

   public void setGraphColor(Color color) {
      try {
         // A null color is ignored, so the renderer keeps its previous color.
         if (color != null) {
            this.renderer.graphColor = color;
         }
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   public void setTitle(String title) {
      try {
         this.renderer.setTitle(title);
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   public void setRange(double min, double max) {
      try {
         this.minValue = min;
         this.maxValue = max;
         this.repaint();
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   @Override
   public void paintComponent(Graphics graphics) {
      try {
         Dimension size = this.getSize();
         ((Graphics2D)graphics).drawImage(this.renderer.render(size.width, size.height, this.minValue, this.maxValue), 0, 0, null);
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }
}
