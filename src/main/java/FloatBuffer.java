/**
 * Float array of fixed capacity with a fill count that starts at zero, owned by a
 * FloatBufferOwner.
 */
public class FloatBuffer
{
	public float[] values;
	public int count;
	final FloatBufferOwner owner;
	
	public FloatBuffer(FloatBufferOwner owner, int size)
	{
		this.owner = owner;
		this.count = 0;
		this.values = new float[size];
	}
}
