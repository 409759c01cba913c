import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class LineTool
  extends AbstractLayer
{
  public boolean selected = false;
  
  public Color color = Color.BLUE;
  public Stroke stroke = new BasicStroke(3.0F);
  public boolean dragging = false;
  public boolean finished = false;
  public boolean dragEnabled = true;
  public int button = 1;
  public double startX;
  public double startY;
  public double endX;
  public double endY;
  public boolean valid = true;
  
  public void computeEndpoints(Record src, String prefix)
  {
    boolean bypass = AbstractLayer.bypass;
    try
    {
      this.valid = false;
      this.dragging = false;
      this.finished = false;
      if ((!bypass) && (src == null)) {
        return;
      }
      int xi = src.getRowCount();
      if (!bypass)
      {
        if (xi < 1) {
          return;
        }
        xi = src.getColumns().indexOf(prefix, labelStrings[0]);
      }
      int yi = src.getColumns().indexOf(prefix, labelStrings[1]);
      if (xi < 0) {
        return;
      }
      if ((!bypass) && (yi < 0)) {
        return;
      }
      this.startX = src.getRow(0).getValues().getDouble(xi);
      this.startY = src.getRow(0).getValues().getDouble(yi);
      this.valid = true;
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
  }
  
  @Override
  public void applyStyle(DrawTarget event)
  {
    boolean bypass = AbstractLayer.bypass;
    try
    {
      boolean active = this.valid;
      if (!bypass)
      {
        if (!active) {
          return;
        }
        active = this.dragging;
      }
      if (active)
      {
        MouseEventKind kind = event.kind;
        if ((!bypass) && (kind == MouseEventKind.MouseDragged))
        {
          this.visible = true;
          this.endX = event.transform.toWorldX(event.x);
          this.endY = event.transform.toWorldY(event.y);
          if (!this.dragEnabled) {
            return;
          }
          fireUpdate(this, null);
          return;
        }
        // Without the bypass flag a drag ends on release; with it, on the drag event itself.
        if (kind == (bypass ? MouseEventKind.MouseDragged : MouseEventKind.MouseReleased))
        {
          this.finished = true;
          this.visible = false;
          this.dragging = false;
          this.endX = event.transform.toWorldX(event.x);
          this.endY = event.transform.toWorldY(event.y);
          fireUpdate(this, null);
        }
        return;
      }
      this.finished = false;
      this.visible = false;
      if ((!bypass) && (event.kind != MouseEventKind.MousePressed)) {
        return;
      }
      if (event.mouseEvent.getButton() != this.button) {
        return;
      }
      this.endX = event.transform.toWorldX(event.x);
      this.endY = event.transform.toWorldY(event.y);
      this.dragging = true;
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
  }
  
  @Override
  public void applyLayout(PlotRenderer renderer)
  {
    try
    {
      if (!this.dragging) {
        return;
      }
      double scaleX = renderer.transform.getScaleX();
      double offsetX = renderer.transform.getOffsetX();
      double scaleY = renderer.transform.getScaleY();
      double offsetY = renderer.transform.getOffsetY();
      Graphics2D g = renderer.graphics;
      g.setColor(this.color);
      g.setStroke(this.stroke);
      g.drawLine((int)(scaleX * this.startX + offsetX), (int)(scaleY * this.startY + offsetY), (int)(scaleX * this.endX + offsetX), (int)(scaleY * this.endY + offsetY));
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
  }
  
  @Override
  public void reset()
  {
    try
    {
      this.dragging = false;
      this.visible = false;
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
  }
  
  // Decodes the XOR-obfuscated string table.
  private static String[] decode(String[] encoded, int[] key)
  {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = ((char)(chars[j] ^ key[(j % key.length)]));
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
  
  private static final String[] labelStrings = decode(new String[] { "", "" }, new int[] { 113, 113, 69, 62, 95 });
}
