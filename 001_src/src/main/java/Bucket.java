import java.util.ArrayList;

public class Bucket {
   public ArrayList<Cell> items;
   public double top;
   public double left;
   public double bottom;
   public double right;
   public int row;
   public int column;
   public boolean selected;
   public boolean visible;
   final Table owner;

   protected Bucket(Table owner) {
      boolean toggled = GlobalState.toggle;
      this.owner = owner;
      this.items = new ArrayList<Cell>();
      this.visible = false;
      this.selected = false;
      if(AppContext2.debugLevel != 0) {
         GlobalState.toggle = !toggled;
      }

   }
}
