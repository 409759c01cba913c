/*
 * Plain data holder for plot counts, a selection index, X and Y bounds and PlotItem entries.
 */
import java.util.ArrayList;

public class PlotData {
   public int rowCount;
   public int columnCount;
   public int selectedIndex;
   public double minX;
   public double maxX;
   public double minY;
   public double maxY;
   public ArrayList<PlotItem> items = new ArrayList<>();
}
