/**
 * Tests whether an angle in radians lies inside an arc of set width centred on a start direction.
 * When bothWays is set, it also accepts the same-width arc centred on the opposite direction.
 * setArc stores these settings and precomputes the cosines and sines that containsAngle compares
 * against, so setArc must run before any test; the constructor does this.
 */
public class ArcRange {
  protected boolean bothWays = false;
  protected double startAngle = 0.0;
  protected double arcWidth = 0.0;
  protected double startCos;
  protected double startSin;
  protected double oppositeCos;
  protected double oppositeSin;
  protected double halfWidthCos = 0.0;

  public ArcRange() {
    // The default is a one-radian arc around angle 0, plus its mirror around pi.
    setArc(0.0, 1.0, true);
  }

  public void onFrame(ConnectionInfo info) {
  }

  public boolean containsAngle(double angle) {
    boolean debug = Config.debug;

    try {
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      // dot equals cos(angle − startAngle), so it reaches halfWidthCos exactly when the angle lies
      // within half the width of the start. With width 1.0, halfWidthCos ≈ 0.878, and an angle 0.4
      // away gives 0.921, which is inside.
      double dot = cos * this.startCos + sin * this.startSin;
      // 1, 0 or -1 as the projection lies above, on or below the half-width cosine
      int order = dot > this.halfWidthCos ? 1 : (dot == this.halfWidthCos ? 0 : -1);
      if (debug) {
        return (order & 1) != 0;
      }

      if (order >= 0) {
        return true;
      }

      if (!this.bothWays) {
        return false;
      }

      // The same test, repeated against the direction half a turn away.
      dot = cos * this.oppositeCos + sin * this.oppositeSin;
      return dot > this.halfWidthCos || dot == this.halfWidthCos;
    } catch (Exception e) {
      ErrorLog.log(e);
      return false;
    }
  }

  public void setArc(double startAngle, double arcWidth, boolean bothWays) {
    boolean debug = Config.debug;

    try {
      this.bothWays = bothWays;
      this.startAngle = startAngle;
      this.arcWidth = arcWidth;
      this.arcWidth = Math.max(this.arcWidth, 0.001);
      // Clamping keeps half the width just under a quarter turn, so the arc and its opposite never
      // overlap.
      this.arcWidth = Math.min(this.arcWidth, 3.1405926535897932);
      this.halfWidthCos = Math.cos(0.5 * this.arcWidth);

      // Bring the start angle into the range [0, 2*pi]
      while(true) {
        if (this.startAngle > 2 * Math.PI) {
          this.startAngle -= 2 * Math.PI;
          if (debug) {
            return;
          }

          if (!debug) {
            continue;
          }
        }

        while(this.startAngle < 0.0) {
          this.startAngle += 2 * Math.PI;
          if (debug) {
            return;
          }

          if (debug) {
            break;
          }
        }

        // Sines and cosines ignore whole turns, so normalising changes only the stored startAngle.
        this.startCos = Math.cos(this.startAngle);
        this.startSin = Math.sin(this.startAngle);
        this.oppositeCos = Math.cos(this.startAngle + Math.PI);
        this.oppositeSin = Math.sin(this.startAngle + Math.PI);
        break;
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

  }
}
