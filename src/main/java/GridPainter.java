/*
 * Plot layer that draws grid lines and tick labels from a PaintContext's AxisTransform. It reports
 * no filled cells and level 0, and ignores data-change notifications. paintGrid acts only when
 * showGrid is set and either PaintFlags.override is on or the context is on pass 0. In the normal
 * path it draws horizontal lines with optional edge labels, then vertical lines if verticalGrid is
 * set.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class GridPainter implements PlotLayer {
   public boolean horizontalGrid;
   public boolean verticalGrid;
   public double minValue;
   public double maxValue;
   public Color gridColor;
   public Color labelColor;
   public boolean leftLabels;
   public boolean rightLabels;
   public boolean showGrid;
   /**
    * The constructor does not set this, so it starts false; when either it or leftLabels is set,
    * labels are drawn at the left edge.
    */
   public boolean showLabels;

   public GridPainter() {
      this.horizontalGrid = true;
      this.verticalGrid = false;
      this.minValue = 50.0;
      this.maxValue = 100.0;
      this.gridColor = Color.LIGHT_GRAY;
      this.labelColor = Color.LIGHT_GRAY;
      this.leftLabels = false;
      this.rightLabels = false;
      this.showGrid = true;
   }

   @Override
   public boolean isFilled(int index) {
      return false;
   }

   @Override
   public int getLevel(int index) {
      return 0;
   }

   @Override
   public void paintGrid(PaintContext context, int layer) {
      boolean override = PaintFlags.override;

      try {
         if (this.showGrid && (override || context.pass == 0)) {
            PlotArea area = context.area;
            AxisTransform transform = context.transform;
            Graphics2D graphics = context.graphics;
            graphics.setStroke(Strokes.hairline);
            double scaleX = transform.getScaleX();
            double offsetX = transform.getOffsetX();
            double scaleY = transform.getScaleY();
            double offsetY = transform.getOffsetY();
            graphics.setFont(Fonts.labelFont);
            FontMetrics metrics = graphics.getFontMetrics();
            metrics.getHeight();

            boolean drawVertical;
            if (override) {
               // this path skips the horizontal lines and lets horizontalGrid decide the vertical ones
               drawVertical = this.horizontalGrid;
            } else {
               if (this.horizontalGrid) {
                  graphics.setColor(this.gridColor);
                  double spanY = transform.getSpanY();
                  // The tick spacing comes from TickMath.niceStep, applied to the Y span with 10
                  // as its second argument.
                  double step = TickMath.niceStep(spanY, 10);
                  // The int cast truncates toward zero and one step is then taken off, so the
                  // first line starts below the visible minimum. For example, minY 23 with step 10
                  // gives 2 - 1 = 1, so the first line is at 10; minY -23 gives -2 - 1 = -3, so
                  // the first line is at -30. Lines outside the area are still drawn.
                  double value = (double)((int)(transform.getMinY() / step) - 1) * step;

                  while(value < transform.getMaxY()) {
                     // Maps the data value to a pixel row with the transform's linear scale and
                     // offset, truncated to int.
                     int y = (int)(scaleY * value + offsetY);
                     String text = TimeFormat.formatTick(value, spanY, true);
                     graphics.setColor(this.gridColor);
                     graphics.drawLine(0, y, transform.getPixelWidth(), y);

                     if (this.leftLabels || this.showLabels) {
                        graphics.setColor(Color.BLACK);
                        // The baseline sits 4 pixels below the line and the text is inset 3 pixels
                        // from the left edge.
                        graphics.drawString(text, 3, y + 4);
                     }

                     if (this.rightLabels) {
                        graphics.setColor(Color.BLACK);
                        // Right-aligns the label by subtracting the measured text width and a 3
                        // pixel margin from the plot width.
                        graphics.drawString(text, transform.getPixelWidth() - metrics.stringWidth(text) - 3, y + 4);
                     }

                     value += step;
                  }
               }

               // In the normal path, vertical lines depend only on verticalGrid.
               drawVertical = this.verticalGrid;
            }

            if (drawVertical) {
               graphics.setColor(this.labelColor);
               double step = TickMath.niceStep(transform.getSpanX(), 10);
               // Uses the same start rule as the Y axis, applied to the X range.
               double value = (double)((int)(transform.getMinX() / step) - 1) * step;

               while(value < transform.getMaxX()) {
                  int x = (int)(scaleX * value + offsetX);
                  graphics.setColor(this.gridColor);
                  graphics.drawLine(x, 0, x, transform.getPixelHeight());
                  value += step;

                  // In override mode only the first vertical line is drawn.
                  if (override) {
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   @Override
   public void onRangeChanged(DataSeries first, DataSeries second, int index) {
   }

   @Override
   public void onValueChanged(DataSeries series, int index) {
   }
}
