/**
 * Default solver parameters tied to a Plot: initial value 0.0, tolerance 1e-7 and time limit 3000.
 */
public class SolverSettings {

    public double initialValue;
    public double tolerance;
    public double timeLimit;
    final Plot owner;
    
    protected SolverSettings(final Plot plot) 
    {
    	this.owner=plot;
    	this.initialValue = 0.0;
        this.tolerance = 0.0000001;
        this.timeLimit = 3000;
    }
}
