/**
 * The program's error log: every caught exception is reported here and
 * written to the standard error stream.
 */
public class ErrorLog {

    public static void log(Exception e) {
        // Prints the exception's one-line summary, then its full stack trace, both to standard
        // error.
        System.err.println(e);
        e.printStackTrace();
    }

    public static void report(Exception e) {
        log(e);
    }
}
