// Accumulates a running total of samples and their count
public class SampleStats {

	public SampleStats(Simulation s, int index, int rail) {
		owner = s;
		total = 0;
		weight = 1e-20;
		peak = 0;
		this.index = index;
		this.count = rail;
	}

	public void addSample(float v) {
		total += v;
		weight += 1;
	}

	final Simulation owner;

	public int index, count;
	public double total, weight, peak;
}
