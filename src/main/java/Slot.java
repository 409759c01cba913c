public class Slot
{
  public int row;
  public int index;
  public double weight;
  public int count;
  
  public Slot(SlotGroup p, int i_) {
    this.owner = p;
    this.weight = 0.0D;
    this.count = 0;
    this.index = i_;
    this.item = null;
  }

  protected Slot(Item owner) {
    this.owner = null;
    this.item = owner;
  }
  
  final SlotGroup owner;
  final Item item;
}
