/**
 * Holds an integer X and Y range for a ShapeLayer; sameSize is startX equal to endX when
 * FileConfig.flag is set, else whether a rising X span equals the Y span. A nonzero
 * AppContext2.toggle then flips that flag.
 */
public class ViewRange {
  public int startX;
  public int endX;
  public int startY;
  public int endY;
  public boolean sameSize;
  final ShapeLayer owner;
  
  public ViewRange(ShapeLayer shLayer, int startX, int endX, int startY, int endY) {
    this.owner = shLayer;
    this.sameSize = false;
    this.startX = startX;
    this.endX = endX;
    this.startY = startY;
    this.endY = endY;
    this.sameSize =
        FileConfig.flag
        ? this.startX == this.endX
        : (this.startX < this.endX
        ? this.endX - this.startX == this.endY - this.startY
        : false);
    if (AppContext2.toggle != 0) FileConfig.flag = !FileConfig.flag;
  }
  
  
}
