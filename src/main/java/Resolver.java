/** Carries out what an {@link Item} stands for: runs its action unless its choice is Skip. */
public class Resolver {

    protected final Item item;

    public Resolver(Item item) {
        this.item = item;
    }

    /**
     * Every choice other than Skip runs the handler, on the caller's thread, each time resolve is
     * called.
     */
    public void resolve() {
        if (item.getChoice() != Choice.Skip) {
            item.getHandler().run();
        }
    }
}
