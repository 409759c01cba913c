/*
 * Holds grid geometry (origin, cell size, row and column counts) alongside two point maps, a
 * ten-float buffer, a list of item groups and a record. The constructor allocates the maps, list,
 * buffer and record so none of them starts null, while the numeric geometry fields stay zero.
 */
import java.util.ArrayList;

public class PlotState {
   protected int magic;
   protected double originX;
   protected double originY;
   protected double cellSize;
   protected int rows;
   protected int cols;
   protected ChannelData<Point> pointsById;
   protected ChannelData<Point> pointsByKey;
   protected float[] buffer;
   protected ArrayList<ItemGroup> entries;
   protected Record records;

   public PlotState() {
      this.magic = 2770071;
      this.pointsById = new ChannelData<>();
      this.pointsByKey = new ChannelData<>();
      this.buffer = new float[10];
      this.entries = new ArrayList<>();
      this.records = new Record();
   }
}
