/*
 * Draws lines given in data coordinates onto a Graphics2D, mapping each point through the
 * transform's scale and offset.
 */
import java.awt.Graphics2D;

public class PlotRenderer {

   public void drawLine(double x1, double y1, double x2, double y2) {
      try {
         // Each coordinate is scaled, offset and then truncated toward zero by the int cast, so x
         // = 2.5 with scale 10 and offset 3 maps to 28. Any exception, including one from a null
         // transform or graphics, is logged and not thrown.
         int screenX1 = (int)(x1 * this.transform.getScaleX() + this.transform.getOffsetX());
         int screenY1 = (int)(y1 * this.transform.getScaleY() + this.transform.getOffsetY());
         int screenX2 = (int)(x2 * this.transform.getScaleX() + this.transform.getOffsetX());
         int screenY2 = (int)(y2 * this.transform.getScaleY() + this.transform.getOffsetY());
         this.graphics.drawLine(screenX1, screenY1, screenX2, screenY2);
      } catch (Exception e) {
         ErrorLog.log(e);
      }
   }

   public PlotContext axes = null;
   public PlotArea transform = null;
   public Graphics2D graphics = null;
   public PenStyle pen = new PenStyle();
   public int lineWidth = 1;
}
