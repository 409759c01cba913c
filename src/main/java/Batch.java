/** The run of queued steps a training pass belongs to. */
public class Batch {
}
