/**
 * Holds double min and max X and Y bounds, all starting at zero, for the PlotContext it was
 * created with.
 */
public class DoubleBounds {
  public double minX;
  public double minY;
  public double maxX;
  public double maxY;
  
  final PlotContext owner;
  
  public DoubleBounds(PlotContext plContext) {
    this.owner = plContext;
    this.minX = 0.0;
    this.minY = 0.0;
    this.maxX = 0.0;
    this.maxY = 0.0;
  }
}
