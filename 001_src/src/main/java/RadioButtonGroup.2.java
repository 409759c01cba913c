public class RadioButtonGroup {
	public Record buttons;
	public Record name;
	public Record groupIndex;

	final VolumeExporter owner;

	public RadioButtonGroup(VolumeExporter owner)
	{
		this.owner = owner;
		this.buttons = new Record();
		this.name = new Record();
		this.groupIndex = new Record();
	}
}
