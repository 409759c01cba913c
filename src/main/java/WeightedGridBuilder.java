/**
 * Builds two grids covering the axis ranges widened by the padding on each side. For each cell,
 * valueGrid gets the weighted mean of every source row's value, and weightGrid gets the total
 * weight, with nearer points weighing more. Every cell visits every row, so the cost grows with
 * the number of cells times the number of rows.
 */
public class WeightedGridBuilder {
   public FloatGrid weightGrid;
   public FloatGrid valueGrid;

   public WeightedGridBuilder(DataTable source, String xColumnName, String yColumnName, String valueColumnName, ValueSpan xAxis, ValueSpan yAxis, double cellSize, double padding) throws Exception {
      int flag = Config.stopFlag;

      try {
         // Cell counts are truncated: an x length of 10, padding of 1 and cell size of 2 give (10
         // + 2) / 2 = 6 columns, and any remainder smaller than one cell is dropped.
         int width = (int)((xAxis.getLength() + 2.0 * padding) / cellSize);
         int height = (int)((yAxis.getLength() + 2.0 * padding) / cellSize);
         double originX = xAxis.getMin() - padding;
         double originY = yAxis.getMin() - padding;
         this.weightGrid = new FloatGrid(originX, originY, cellSize, cellSize, width, height);
         this.valueGrid = new FloatGrid(originX, originY, cellSize, cellSize, width, height);
         this.valueGrid.fill(0.0F);
         this.weightGrid.fill(0.0F);
         float[][] cellWeights = this.weightGrid.getData();
         float[][] cellValues = this.valueGrid.getData();
         int xCol = source.columnIndex(xColumnName);
         int yCol = source.columnIndex(yColumnName);
         int valueCol = source.columnIndex(valueColumnName);
         int ix = 0;

         // A non-zero stopFlag skips the loop, which leaves both grids filled with zero.
         while(ix < width && flag == 0) {
            for(int iy = 0; iy < height; ++iy) {
               // Cells are sampled at their minimum corner rather than at their centre.
               double cellX = originX + (double)ix * cellSize;
               double cellY = originY + (double)iy * cellSize;
               // The tiny starting weight keeps the division finite when the table has no rows,
               // which gives a value of 0.
               double totalWeight = 1.0E-20D;
               double totalValue = 0.0D;

               for(int pointIndex = 0; pointIndex < source.rowCount(); ++pointIndex) {
                  double pointX = source.getDouble(pointIndex, xCol);
                  double pointY = source.getDouble(pointIndex, yCol);
                  double pointValue = source.getDouble(pointIndex, valueCol);
                  double dx = cellX - pointX;
                  double dy = cellY - pointY;
                  double distanceSq = dx * dx + dy * dy;
                  // weight falls off with squared distance, scaled by the cell area
                  double weight = cellSize * cellSize * 1000.0D / (cellSize * cellSize + distanceSq);
                  // Each term is rounded to float before it is added to the double sums.
                  totalWeight += (double)((float)weight);
                  totalValue += (double)((float)(weight * pointValue));
               }

               cellWeights[ix][iy] = (float)totalWeight;
               cellValues[ix][iy] = (float)(totalValue / totalWeight);
            }

            ++ix;
         }

      } catch (Exception e) {
         ErrorLog.log(e);
         // The exception is rethrown after logging, so a failure aborts construction.
         throw e;
      }
   }
}
