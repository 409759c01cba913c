public class ConfigHolder
{
  public String title;
  public String label;
  public String description;
  final ParentContext owner;
  
  protected ConfigHolder(ParentContext p_owner)
  {
    owner = p_owner;
    label = (this.description = this.title = "");
  }
}
