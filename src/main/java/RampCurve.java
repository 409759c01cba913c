/**
 * Trapezoid curve: evaluate is 0 up to rampStart, rises linearly to 1 at rampEnd, stays at 1 until
 * fallStart, and falls linearly to 0 at fallEnd. With the defaults 10, 15, 35 and 45, the value
 * 12.5 gives 0.5 and the value 40 gives (45 - 40) / 10 = 0.5. setThresholds ignores the call when
 * every threshold moves by less than 0.001; otherwise it forces a strictly increasing order with
 * gaps of at least 0.0001 and sets changed. When mode is nonzero, setThresholds only increments
 * AppContext2.updateCount, and evaluate returns any value at or above rampStart unchanged.
 */
public class RampCurve extends BaseCurve {

  protected float rampStart = 10;
  protected float rampEnd = 15;
  protected float fallStart = 35;
  protected float fallEnd = 45;

  public void setThresholds(float rampStart_i, float rampEnd_i, float fallStart_i, float fallEnd_i) {
    do {
      float deltaRampStart = Math.abs(rampStart_i - this.rampStart);
      float deltaRampEnd = Math.abs(rampEnd_i - this.rampEnd);
      float deltaFallStart = Math.abs(fallStart_i - this.fallStart);
      float deltaFallEnd = Math.abs(fallEnd_i - this.fallEnd);
      if (mode == 0)
      {
        // nothing changes when every threshold is practically the same
        if (deltaRampStart < 1.0E-3F && deltaRampEnd < 1.0E-3F
            && deltaFallStart < 1.0E-3F && deltaFallEnd < 1.0E-3F) return;
        this.rampStart = Math.max(1.0E-5F, rampStart_i);
        this.rampEnd = Math.max(this.rampStart + 1.0E-4F, rampEnd_i);
        this.fallStart = Math.max(this.rampEnd + 1.0E-4F, fallStart_i);
        this.fallEnd = Math.max(this.fallStart + 1.0E-4F, fallEnd_i);
        changed = true;
      }
      if (mode != 0) AppContext2.updateCount++;
    } while (false);
  }

  @Override
  public float evaluate(float value) {
    if (mode != 0) return value < this.rampStart ? 0.0F : value;
    if (value <= this.rampStart) return 0.0F;
    if (value <= this.rampEnd)
      return (value - this.rampStart) / (this.rampEnd - this.rampStart);
    if (value <= this.fallStart) return 1.0F;
    if (value <= this.fallEnd)
      return (this.fallEnd - value)
          / (this.fallEnd - this.fallStart);
    return 0.0F;
  }
}
