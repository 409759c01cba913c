public class Slot {
    public int index;
    final Item owner;
    protected Slot(Item owner) {
        this.owner = owner;
    }
}
