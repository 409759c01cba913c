/**
 * Exactly one of owner and item is set by each constructor: a group-owned slot starts with zero
 * weight and count, while an item slot has no owner.
 */
public class Slot
{
  public int row;
  public int index;
  public double weight;
  public int count;
  
  public Slot(SlotGroup owner, int index) {
    this.owner = owner;
    this.weight = 0.0D;
    this.count = 0;
    this.index = index;
    this.item = null;
  }

  protected Slot(Item item) {
    this.owner = null;
    this.item = item;
  }
  
  final SlotGroup owner;
  final Item item;
}
