/**
 * Keeps a running mean of north, east and depth samples in n_, e_ and z_, with k_ counting them,
 * tests plane distance from that centre to a point, and projects the centre onto a line, leaving
 * the foot point in x_ and y_ and the perpendicular gap in distance.
 */
public class CentroidAccumulator
{
  public double n_;
  public double e_;
  public double z_;
  public double k_;
  public double t_;
  public double x_;
  public double y_;
  public double distance;
  
  public CentroidAccumulator(double north, double east, double depth)
  {
    this.n_ = north;
    this.e_ = east;
    this.z_ = depth;
    // The constructor point counts as the first sample, so addSample weights the current mean by
    // one.
    this.k_ = 1.0D;
  }
  
  @Override
  public CentroidAccumulator clone() {
    CentroidAccumulator copy = new CentroidAccumulator(this.n_, this.e_, this.z_);
    copy.k_ = this.k_; copy.t_ = this.t_; copy.x_ = this.x_; copy.y_ = this.y_; copy.distance = this.distance;
    return copy;
  }
  
  public static int mode;
  
  public boolean isWithinRadius(double r_, double e_, double dis) {
    // The tiny term keeps the root argument positive, so identical points give 1e-40 rather than
    // zero.
    double dis_ = Math.sqrt(1.0E-80D + (r_ - this.n_) * (r_ - this.n_) + (e_ - this.e_) * (e_ - this.e_));
    if (dis_ < dis) return true;
    if (dis_ == dis) return false;
    // Exactly on the radius is outside; beyond it the result is false when the shared static mode
    // is 0 and true otherwise.
    return mode == 0 ? false : true;
  }
  
  public void addSample(double N_, double E_, double Z_) {
    // Incremental mean: with k_ = 1, n_ = 10 and N_ = 20, n_ becomes (10 + 20) / 2 = 15 and k_
    // becomes 2.
    this.n_ = (((this.k_ * this.n_ + N_) / (this.k_ + 1.0D)));
    this.e_ = (((this.k_ * this.e_ + E_) / (this.k_ + 1.0D)));
    this.z_ = (((this.k_ * this.z_ + Z_) / (this.k_ + 1.0D)));
    this.k_ += 1.0D;
  }
  
  public void computeProjection(double n_, double e_, double vn_, double ve_)
    throws Exception
  {
    try
    {
      // t_ is the dot product of the centre's offset from (n_, e_) with (vn_, ve_); for a line
      // through (0, 0) with unit direction (1, 0) and centre (3, 4), t_ = 3, the foot is (3, 0)
      // and distance is 4.
      this.t_ = ((this.n_ - n_) * vn_ + (this.e_ - e_) * ve_);
      this.x_ = (n_ + vn_ * this.t_);
      this.y_ = (e_ + ve_ * this.t_);
      
      this.distance = Math.sqrt(1.0E-60D + (this.x_ - this.n_) * (this.x_ - this.n_) + (this.y_ - this.e_) * (this.y_ - this.e_));
    } catch (Exception e) {
      ErrorLog.log(e);
      throw e;
    }
  }
}
