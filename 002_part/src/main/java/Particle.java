import java.io.Serializable;

public class Particle implements Serializable {
  public boolean active = false;
  public boolean moved = false;
  public double prevX = 0.0;
  public double prevY = 0.0;
  public double x = 0.0;
  public double y = 0.0;
  public double distance = 0.0;
  public double heading = 0.0;
  public int updateCount = 0;
  public float sentinelValue = -9999.0F;
  public float[] xHistory = new float[10];
  public float[] yHistory = new float[10];
  public double accumX = 0.0;
  public double accumY = 0.0;
  public double accumVelX = 0.0;
  public double accumVelY = 0.0;
  public double velX = 0.0;
  public double velY = 0.0;
  public double forceX = 0.0;
  public double forceY = 0.0;
  public int firstIndex = -9999;
  public int lastIndex = -9999;

  public Particle() {
  }

  public void reset() {
    this.active = false;
    this.accumX = 0.0;
    this.accumY = 0.0;
    this.accumVelX = 0.0;
    this.accumVelY = 0.0;
  }

  public void computeHeading() {
    this.moved = true;
    double dx = this.x - this.prevX;
    double dy = this.y - this.prevY;
    this.distance = Math.sqrt(dx * dx + dy * dy + 1.0E-40);
    this.heading = 0.0;
    if (ConnectionInfo.bypassChecks || this.distance > 0.01) {
      this.heading = Math.atan2(dy, dx);
    }

  }
}
