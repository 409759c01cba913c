/** Tracker of an options model. */
public class Tracker {
}
