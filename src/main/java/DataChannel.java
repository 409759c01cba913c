/**
 * A data channel a report is written for.
 */
public class DataChannel {
}
