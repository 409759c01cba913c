/**
 * Caches one computed float array per grid cell. sample divides each coordinate by spacing and
 * rounds to the nearest cell index; for example, dx 2900 with spacing 2000 gives cell 1 with
 * origin 2000. Only on the first request for a cell does it configure the ValueSource with offset,
 * scale and resolution and compute values at the cell origin; later requests return the cached
 * array. The defaults set in the constructor are overwritten by its arguments. When
 * ValueSource.bypass is set nothing is computed, and the cache lookup alone decides the result.
 * Exceptions from sample are logged and rethrown.
 */
public class GridSampler
{
    protected double spacing;
    protected int resolution;
    protected float scale;
    protected float offset;
    protected ValueSource source;
    protected ChannelData<float[]> cache;
    
    public GridSampler( final ValueSource source_i, final double spacing_i, final float offset_i, final float scale_i, final int resolution )
    {
        this.spacing = 2000.0;
        this.resolution = 10;
        this.scale = 4.0f;
        this.offset = 0.0f;
        this.cache = new ChannelData<float[]>();
        do
        {
            try
            {
                this.source = source_i;
                this.spacing = spacing_i;
                this.resolution = resolution;
                this.scale = scale_i;
                this.offset = offset_i;
            }
            catch (Exception ex) {
                ErrorLog.log(ex);
            }
        } while ( false );
    }
    
    public float[] sample(final double dx, final double dy) throws Exception
    {
        try
        {
            final int cellX = (int)Math.round(dx / this.spacing);
            final int cellY = (int)Math.round(dy / this.spacing);
            final double originX = cellX * this.spacing;
            final double originY = cellY * this.spacing;
            ChannelData<float[]> channelData = null;
                
            try {
                channelData = cache;
                if (!ValueSource.bypass && !channelData.contains(cellX, cellY)) {
                    source.configure(offset, scale, resolution);
                    final float[] values = source.compute(originX, originY);
                    cache.put(values, cellX, cellY);
                }
                return channelData.get(cellX, cellY);
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
            throw ex;
        }
    }
}
