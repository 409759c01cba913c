/**
 * Holds the four coefficients of a cubic in x, an x interval, y limits and the owning Sheet.
 * evaluate computes the polynomial term by term, and isInRange checks x against the interval in
 * one of two modes chosen by a global flag.
 */
public class CubicPolynomial {

   public CubicPolynomial(Sheet parent) {
      this.parent = parent;
   }

   public boolean isInRange(double x) {
      boolean altMode = RuntimeFlags.altMode;
      double lower = this.lowerBound;
      // cmp is 1, 0 or -1 when x is above, equal to or below lowerBound; a NaN x gives -1.
      int cmp = x > lower ? 1 : x == lower ? 0 : -1;
      if (!altMode) {
         if (cmp < 0) {
            return false;
         }

         double upper = this.upperBound;
         cmp = x < upper ? -1 : x == upper ? 0 : 1;
      }

      if (altMode) {
         // In alt mode only the lower bound is compared and the result is true for an odd cmp,
         // that is 1 or -1, so only x equal to lowerBound returns false.
         return (cmp & 1) != 0;
      }

      // In normal mode the test is lowerBound <= x <= upperBound, inclusive at both ends.
      return cmp <= 0;
   }

   public double evaluate(double x) {
      return this.constant + this.linear * x + this.quadratic * x * x + this.cubic * x * x * x;
   }

   final Sheet parent;
   public double constant;
   public double linear;
   public double quadratic;
   public double cubic;
   public double lowerBound;
   public double upperBound;
   public double yMin;
   public double yMax;
}
