/**
 * Holds four mutable edge coordinates of a rectangle together with the LineOverlay it belongs to,
 * which is fixed at construction.
 */
public class Bounds {
   public double left;
   public double top;
   public double right;
   public double bottom;
   final LineOverlay owner;

   public Bounds(LineOverlay parent, double left, double top, double right, double bottom) {
      this.owner = parent;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
