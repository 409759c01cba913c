/** The program's log: each submitted entry is printed to the standard output. */
public class LogBook {

    /** A new entry; it is printed when it is submitted or closed. */
    public Log open() {
        return new Log(null);
    }

    public Log newEntry() {
        return open();
    }

    /**
     * Synchronized, so entries added at once from several threads print one after another.
     */
    public synchronized void add(Log entry) {
        // A null title prints only the text; otherwise the title is its own first line.
        System.out.println(entry.title == null ? entry.getText() : entry.title + '\n' + entry.getText());
    }
}
