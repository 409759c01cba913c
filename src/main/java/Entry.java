/** One line of text shown in a BaseFrame's list. */
public class Entry {

    protected String text;

    public Entry(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The list shows this text, since Swing lists render entries through toString.
        return text;
    }
}
