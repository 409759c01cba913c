public class TargetHolder
{
  Item target;
  
  public TargetHolder(Item item)
  {
    this.target = item;
  }
  
  public Item getTarget()
  {
    return this.target;
  }
  
  public String toString()
  {
    return "";
  }
}
