/** One numbered entry of a list: its choice, the action it runs, and its shown text. */
public class Item {

    /**
     * index and handler are fixed at construction.
     */
    protected final int index;
    protected Choice choice;
    protected final Runnable handler;
    /**
     * text starts empty, so the item shows as "" until apply sets it.
     */
    protected String text = "";

    public Item(int index, Choice choice, Runnable handler) {
        this.index = index;
        this.choice = choice;
        this.handler = handler;
    }

    public int getIndex() {
        return index;
    }

    public Choice getChoice() {
        return choice;
    }

    public Runnable getHandler() {
        return handler;
    }

    /** Sets the text the item shows. */
    public void apply(String text) {
        this.text = text;
    }

    /**
     * Default Swing list and combo box renderers show toString, so this is the text those
     * components display.
     */
    @Override
    public String toString() {
        return text;
    }
}
