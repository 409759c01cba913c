public class FloatBuffer
{
	public float[] values;
	public int count;
	final SettingsPanel3 owner;
	
	public FloatBuffer(SettingsPanel3 owner, int size)
	{
		this.owner = owner;
		this.count = 0;
		this.values = new float[size];
	}
}
