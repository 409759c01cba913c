/**
 * Fills a three-dimensional score grid in a CurveData object, with one float per layer, row and
 * column. For each row it evaluates a value curve and a threshold curve for every index at the
 * row's coordinates. For each cell it then picks the band whose threshold range holds the cell's
 * cursor value and stores 1000 divided by that band's value. Errors are printed and rethrown.
 */
public class ScoreCalculator {
   public static void computeScores(CurveData data) throws Exception {
      boolean halted = CurveData.frameCount != 0;

      try {
         double range = data.getRange();
         int maxIndex = AppContext2.getInstance().getProject().getSettings().getMaxIndex();
         Config[] thresholdCurves = new Config[maxIndex + 1];
         Config[] valueCurves = new Config[maxIndex + 1];
         double[] thresholds = new double[maxIndex + 1];
         double[] values = new double[maxIndex + 1];
         // Counts the curves built here, then holds the number of layers to process.
         int limit = 0;

         while(true) {
            if(limit > maxIndex) {
               limit = data.getCount();
               break;
            }

            thresholdCurves[limit] = CurveFactory.create(range, range, ColumnNames.seriesName(limit), false);
            valueCurves[limit] = CurveFactory.create(range, range, ColumnNames.valueName(limit), false);

            ++limit;
            if(halted) {
               break;
            }
         }

         int rows = data.getRows();
         int columns = data.getColumns();
         float[][][] scores = data.getScores();
         int layer = 0;

         while(layer < limit) {
            if(halted) {
               return;
            }

            for(int row = 0; row < rows; ++row) {
               // Curves are evaluated once per row, at the coordinates set by selecting column 0,
               // and every column in that row reuses those results.
               data.select(layer, row, 0);

               for(int curve = 0; curve < maxIndex + 1; ++curve) {
                  values[curve] = valueCurves[curve].evaluate(data.xCoord, data.yCoord);
                  if(halted) {
                     break;
                  }
               }

               for(int curve = 0; curve < maxIndex + 1; ++curve) {
                  thresholds[curve] = thresholdCurves[curve].evaluate(data.xCoord, data.yCoord);
                  if(halted) {
                     break;
                  }
               }

               for(int column = 0; column < columns; ++column) {
                  data.select(layer, row, column);
                  boolean found = false;
                  // The checks read thresholds as falling from index 0 to maxIndex; when both ends
                  // match, the later 0.9 branch wins. Example: with thresholds {10, 5, 2}, a
                  // cursor value of 6 fails both end checks and fits band 0 (5 to 10), so it gets
                  // 1000 / values[0].
                  if(data.cursorValue <= thresholds[maxIndex]) {
                     found = true;
                     scores[layer][row][column] = (float)(1000.0D / values[maxIndex]);
                  }

                  if(data.cursorValue >= thresholds[0]) {
                     found = true;
                     scores[layer][row][column] = 0.9F * (float)(1000.0D / values[0]);
                  }

                  if(!found) {
                     // A value exactly on a shared boundary matches both neighbouring bands, and
                     // the higher band writes last; with {10, 5, 2}, a cursor value of 5 ends with
                     // 1000 / values[1].
                     for(int band = 0; band < maxIndex; ++band) {
                        if(data.cursorValue >= thresholds[band + 1] && data.cursorValue <= thresholds[band]) {
                           scores[layer][row][column] = (float)(1000.0D / values[band]);
                           found = true;
                        }
                     }
                  }

                  // A cursor value that no check matched falls back to 1000 / values[maxIndex].
                  if(!found) {
                     scores[layer][row][column] = (float)(1000.0D / values[maxIndex]);
                  }
               }
            }

            ++layer;
         }

      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }
   }
}
