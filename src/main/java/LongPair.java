/**
 * Mutable holder for two public long values, both starting at zero.
 */
public class LongPair
{
	public long first = 0;
	public long second = 0;
	
	public LongPair(long a, long b)
	{
		first = a;
		second = b;
	}
}
