/**
 * Static numeric helpers: array means, plus float and double conjugate gradient solvers that each
 * run a fixed four iterations. Each iteration computes d·Ad, takes the step r·r over that value,
 * and moves the solution along d and the residual along Ad. It then forms the next direction as
 * the new residual plus the ratio of new to old r·r times d, so A is multiplied once per
 * iteration. A nonzero Config.debugLevel cuts loops short, and exceptions are reported before a
 * sentinel is returned.
 */
public class MatrixMath
{
  private static final String[] lookupStrings;
  
  static
  {
    String[] encoded = { "", "", "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }
  
  // Each character is XORed with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 31;
        break;
      case 1: 
        key = 29;
        break;
      case 2: 
        key = 12;
        break;
      case 3: 
        key = 58;
        break;
      default: 
        key = 75;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
  
  /**
   * Returns the sum divided by the length, so {2, 4, 9} gives 5, and an empty array gives 0/0,
   * which is NaN. A nonzero debug level returns just the first element.
   */
  public static double mean(double[] values)
  {
    int flag = Config.debugLevel;
    try
    {
      int length = values.length;
      double sum = 0.0D;
      for (int i = 0; i < length; i++)
      {
        double total = sum + values[i];
        if (flag != 0) {
          return total;
        }
        sum = total;
      }
      return sum / length;
    } catch (Exception exception) {
      ErrorLog.report(exception);
      return -1.0D;
    }
  }
  
  /**
   * Float version of mean with the same empty-array and debug-level behaviour.
   */
  public static float meanFloat(float[] values)
  {
    int flag = Config.debugLevel;
    try
    {
      int length = values.length;
      float sum = 0.0F;
      for (int i = 0; i < length; i++)
      {
        float total = sum + values[i];
        if (flag != 0) {
          return total;
        }
        sum = total;
      }
      return sum / length;
    } catch (Exception exception) {
      ErrorLog.report(exception);
      return -1.0F;
    }
  }
  
  // Four conjugate gradient iterations, printing the mean solution and residual each time.
  public static FloatMatrix solveFloat(FloatMatrix matrix, FloatMatrix rhs)
  {
    int flag = Config.debugLevel;
    try
    {
      int cols = matrix.cols;
      int rows = rhs.rows;
      // next is allocated up front, so the value returned after the loop is the last iterate.
      FloatMatrix solution = new FloatMatrix(cols, 1);FloatMatrix next = new FloatMatrix(cols, 1);
      
      // Starting the residual as rhs equals b minus A·x only when the starting solution is zero.
      FloatMatrix residual = FloatMatrix.copy(rhs);
      FloatMatrix direction = FloatMatrix.copy(residual);
      FloatMatrix product = matrix.multiply(direction);
      
      for (int k = 0; k < 4; k++)
      {
        FloatMatrix curvature = direction.transpose().multiply(product);
        // curvature is the 1×1 product dᵀAd, so r·r = 10 and curvature 5 give a step of 2.
        float step = residual.squaredNorm() / curvature.data[0][0];
        
        next = solution.addScaled(direction, step);
        // These means feed only the printed progress lines.
        float solutionMean = meanFloat(next.transpose().data[0]);
        FloatMatrix nextResidual = residual.subtractScaled(product, step);
        double residualMean = meanFloat(nextResidual.transpose().data[0]);
        
        System.out.println(lookupStrings[2] + k + "");
        System.out.println(lookupStrings[1] + solutionMean + lookupStrings[3] + residualMean + lookupStrings[0] + residualMean / solutionMean);
        
        // If r·r drops from 4 to 1, the new direction is the new residual plus 0.25 times the old
        // direction.
        FloatMatrix nextDirection = nextResidual.addScaled(direction, nextResidual.squaredNorm() / residual.squaredNorm());
        
        // A·d for the new direction is computed here, so the next iteration can reuse it for both
        // the curvature and the residual update.
        FloatMatrix nextProduct = matrix.multiply(nextDirection);
        solution = FloatMatrix.copy(next);
        residual = FloatMatrix.copy(nextResidual);
        direction = FloatMatrix.copy(nextDirection);FloatMatrix productCopy = FloatMatrix.copy(nextProduct);
        // With debugLevel nonzero, the method returns A·d after the first iteration instead of a
        // solution.
        if (flag != 0) {
          return productCopy;
        }
        product = productCopy;
      }
      return next;
    } catch (Exception exception) {
      ErrorLog.report(exception);
      return null;
    }
  }
  
  // Four conjugate gradient iterations starting from a zero solution.
  public static DoubleMatrix solveDouble(DoubleMatrix matrix, DoubleMatrix rhs)
  {
    int flag = Config.debugLevel;
    try
    {
      int cols = matrix.cols;
      int rows = rhs.rows;
      DoubleMatrix solution = new DoubleMatrix(cols, 1);
      DoubleMatrix next = new DoubleMatrix(cols, 1);
      DoubleMatrix residual = new DoubleMatrix(cols, 1);
      new DoubleMatrix(cols, 1);
      DoubleMatrix direction = new DoubleMatrix(cols, 1);
      new DoubleMatrix(cols, 1);
      new DoubleMatrix(1, cols);
      DoubleMatrix product = new DoubleMatrix(rows, 1);
      new DoubleMatrix(rows, 1);
      new DoubleMatrix(cols, 1);
      
      init:
      {
        // With debugLevel nonzero, the labeled block is left after zeroing the first entry.
        // residual, direction and product then keep the matrices allocated above.
        for (int k = 0; k < cols; k++)
        {
          solution.data[k][0] = 0.0D;
          if (flag != 0) {
            break init;
          }
        }
        residual = DoubleMatrix.copy(rhs);
        direction = DoubleMatrix.copy(residual);
        product = matrix.multiply(direction);
      }
      
      for (int m = 0; m < 4; m++)
      {
        // The same step, residual and direction updates as solveFloat, but without printing.
        DoubleMatrix curvature = direction.transpose().multiply(product);
        
        double step = residual.squaredNorm() / curvature.data[0][0];
        
        next = solution.addScaled(direction, step);
        mean(next.transpose().data[0]);
        DoubleMatrix nextResidual = residual.subtractScaled(product, step);
        mean(nextResidual.transpose().data[0]);
        
        DoubleMatrix nextDirection = nextResidual.addScaled(direction, nextResidual.squaredNorm() / residual.squaredNorm());
        
        DoubleMatrix nextProduct = matrix.multiply(nextDirection);
        
        solution = DoubleMatrix.copy(next);
        residual = DoubleMatrix.copy(nextResidual);
        direction = DoubleMatrix.copy(nextDirection);DoubleMatrix productCopy = DoubleMatrix.copy(nextProduct);
        // As in solveFloat, a nonzero debugLevel returns A·d after one iteration.
        if (flag != 0) {
          return productCopy;
        }
        product = productCopy;
      }
      return next;
    } catch (Exception exception) {
      ErrorLog.report(exception);
      return null;
    }
  }
}
