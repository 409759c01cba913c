/**
 * One entry of the program's log: a title and lines of text, handed to the
 * log book when it is submitted or closed.
 */
public class Log {

    protected String title;
    protected StringBuilder text = new StringBuilder();
    /**
     * Set on the first submit; later submits and closes add nothing.
     */
    protected boolean submitted;

    public Log(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String text) {
        // Clears first, so the new text replaces the old one rather than extending it.
        this.text.setLength(0);
        this.text.append(text);
    }

    /** Adds a line. */
    public void write(String line) {
        text.append(line).append('\n');
    }

    public void writeLine(String line) {
        write(line);
    }

    /** Adds a heading line with a blank line above it. */
    public void writeHeader(String header) {
        // No blank line goes before the first heading: headers A then B give "A\n\nB\n".
        if (text.length() > 0) {
            write("");
        }
        write(header);
    }

    /** Hands the entry to the program's log book, once. */
    public void submit() {
        if (!submitted) {
            submitted = true;
            AppContext2.getInstance().getLogs().add(this);
        }
    }

    public void close() {
        // Closing is submitting, so a closed entry still reaches the log book exactly once.
        submit();
    }
}
