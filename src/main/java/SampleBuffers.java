/**
 * Holds three six-element double arrays for x, y and z samples, tied to the Flags3 owner given at
 * construction.
 */
public class SampleBuffers
{
    public double[] xSamples;
    public double[] ySamples;
    public double[] zSamples;
    final Flags3 owner;
    
    protected SampleBuffers( final Flags3 owner )
    {
        this.owner = owner;
        this.xSamples = new double[6];
        this.ySamples = new double[6];
        this.zSamples = new double[6];
    }
}
