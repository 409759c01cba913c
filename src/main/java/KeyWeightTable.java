/**
 * Fixed-capacity list of (x, y, weight) entries, searched linearly. capacity starts at 0, and
 * clear allocates arrays of the current capacity, so capacity must be set and clear called before
 * add can store anything; once size reaches capacity, add drops entries without notice. find
 * reports the weight of the first matching pair through lastWeight and leaves lastWeight unchanged
 * on a miss. When ChannelTask.fastPath is set, add only counts, and find on a non-empty table
 * answers from the low bit of x.
 */
public class KeyWeightTable
{
    public int xIndex;
    public int yIndex;
    public int capacity = 0;
    public int[] xs;
    public int[] ys;
    public float[] weights;
    public int size = 0;
    public float lastWeight;

    public KeyWeightTable(int xIndex_i, int yIndex_i)
    {
        this.xIndex = xIndex_i;
        this.yIndex = yIndex_i;
    }

    
    public void clear()
    {
        this.size = 0;
        this.xs = new int[this.capacity];
        this.ys = new int[this.capacity];
        this.weights = new float[this.capacity];
    }

    public boolean find( int x_i, int y_i )
    {
        do
        {
            int i = 0;
            for ( ; i < this.size; i++ ) {
                if ( ChannelTask.fastPath ) return ( x_i & 1 ) != 0;
                if ( x_i == this.xs[ i ] && y_i == this.ys[ i ] )
                {
                    this.lastWeight = this.weights[ i ];
                    return true;
                }
            }
            return false;
        } while ( ChannelTask.fastPath );
    }

    public void add(int x_i, int y_i, float weight_i)
    {
        do
        {
            try
            {
                if (!ChannelTask.fastPath)
                {
                    if (this.size >= this.capacity) return;
                    this.xs[ this.size ] = x_i;
                    this.ys[ this.size ] = y_i;
                    this.weights[ this.size ] = weight_i;
                }
                ++this.size;
            }
            catch ( Exception e ) { ErrorLog.log( e ); }
        } while ( false );
    }
}
