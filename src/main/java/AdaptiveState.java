/**
 * Holds adaptive values tied to one CorrectionTable owner; epsilon starts at 1e-40, and momentum
 * and both running sums start at zero.
 */
public class AdaptiveState {
   public double epsilon;
   public double momentum;
   public double sumSquares;
   public double sumTotal;
   final CorrectionTable owner;

   protected AdaptiveState(CorrectionTable owner) {
      this.owner = owner;
      this.epsilon = 1.0E-40D;
      this.momentum = 0.0D;
      this.sumSquares = 0.0D;
      this.sumTotal = 0.0D;
   }
}
