/** The kind of a status message. */
public class StatusEvent {
}
