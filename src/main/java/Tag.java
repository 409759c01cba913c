/**
 * Holds an integer code and a label, together with the TagOwner passed at construction.
 */
public class Tag
{
  final TagOwner parent;
  public int code;
  public String label;
  
  public Tag(TagOwner owner, int code, String label)
  {
    this.parent = owner;
    this.code = 0;
    this.label = "";
    this.code = code;
    this.label = label;
  }
}
