/**
 * Holds three records, each created empty at construction, for the given VolumeExporter.
 */
public class SeriesSet {
	public Record first;
	public Record second;
	public Record third;

	final VolumeExporter owner;

	public SeriesSet(VolumeExporter owner)
	{
		this.owner = owner;
		this.first = new Record();
		this.second = new Record();
		this.third = new Record();
	}
}
