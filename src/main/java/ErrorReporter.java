/**
 * Name under which ApplicationMenu reports errors: the same as ErrorLog.
 */
public class ErrorReporter extends ErrorLog {
}
