/*
 * Runs as a WorkerTask over its own CurveData and also carries 2-D motion state. add feeds the
 * inherited buffers, execute runs the batch, and report mirrors progress and misfit into progress
 * and score. collect folds per-key sums from a stats map into Records. reset and computeHeading
 * handle the motion fields.
 */
import java.io.Serializable;

/**
 * A moving point (position, heading, history), and ParticleSwarm's worker: a WorkerTask under ParticleSwarm's
 * names with its own copy of the model.
 */
public class Particle extends WorkerTask implements Serializable {
  public CurveData model;
  public float[] buffer;
  public float[] results;
  /**
   * Marked volatile so another thread polling progress sees each update made by report.
   */
  public volatile long progress;
  public double score;
  /**
   * The same map object as the inherited sourceData under another name; patientStats does the same
   * for receiverData.
   */
  public final java.util.Map<Integer, double[]> providerStats = sourceData;
  public final java.util.Map<Integer, double[]> patientStats = receiverData;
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
    super((TaskManager) null, 0, new CurveData(), 0);
  }

  public Particle(ParticleSwarm owner, int index, CurveData model, int capacity) {
    // The base class receives a fresh CurveData, which copyFrom then fills from the given model.
    super(owner, index, new CurveData(), capacity);
    this.model = (CurveData) super.model;
    this.model.copyFrom(model);
    buffer = values;
  }

  public void add(float value, int provider, int patient, long row) {
    addRay(value, provider, patient, row);
  }

  /** Runs the batch; the last iteration also keeps each pick's residual in {@link #results}. */
  @Override
  public void execute() {
    super.execute();
    if (iteration >= iterationCount) {
      results = new float[size];
      for (int i = 0; i < size; i++) {
        results[i] = super.results.getInt(i, valueColumn);
      }
    }
  }

  @Override
  protected void report(double squares) {
    super.report(squares);
    progress = processedCount;
    score = misfit;
  }

  /** Adds the per-key sums of {@code data} into {@code records}. */
  public void collect(Records<KeySums> records, java.util.Map<Integer, double[]> data) {
    // Each entry needs at least three values: a sum, a weight and a count, with the count
    // truncated to int. For example, key 7 with valueSum 2 and data {7: [1.5, 0.5, 3.0]} ends with
    // valueSum 3.5 and count +3; an unseen key first gets a new registered KeySums.
    java.util.Map<Integer, KeySums> known = new java.util.HashMap<>();
    for (KeySums r : records.items()) {
      known.put(r.key, r);
    }
    data.forEach((key, s) -> {
      KeySums r = known.get(key);
      if (r == null) {
        r = new KeySums();
        r.key = key;
        records.put(r, key);
      }
      r.valueSum += s[0];
      r.weightSum += s[1];
      r.count += (int) s[2];
    });
  }

  /**
   * Position, velocity, force and history are left untouched.
   */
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
    // The 1e-40 term keeps distance positive. Steps of 0.01 or less leave heading at 0 unless
    // bypassChecks is set; moving from (0,0) to (0.3,0.4) gives distance 0.5 and heading ≈ 0.927.
    this.distance = Math.sqrt(dx * dx + dy * dy + 1.0E-40);
    this.heading = 0.0;
    if (ConnectionInfo.bypassChecks || this.distance > 0.01) {
      this.heading = Math.atan2(dy, dx);
    }

  }
}
