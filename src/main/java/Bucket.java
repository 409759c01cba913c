/*
 * Holds a rectangular bound, grid position, selection and visibility flags and a list of cells for
 * one bucket belonging to a table.
 */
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
   public int index;
   public int count;
   public int flags;
   public long[] values;
   public long timestamp;
   final Table owner;

   protected Bucket(Table owner) {
      // Reads the shared toggle before any field is set, then inverts it only when the debug level
      // is nonzero.
      boolean toggled = GlobalState.toggle;
      this.owner = owner;
      this.items = new ArrayList<Cell>();
      this.visible = false;
      this.selected = false;
      if(AppContext2.debugLevel != 0) {
         GlobalState.toggle = !toggled;
      }

   }

   /**
    * This constructor leaves items null, unlike the protected one, so items must be assigned
    * before use.
    */
   public Bucket(Table table, int index) {
      this.owner = table;
      this.count = 0;
      this.flags = 0;
      this.timestamp = 0L;
      this.index = index;
   }
}
