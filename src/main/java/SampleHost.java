/**
 * The owner of a sample recorder.
 */
public class SampleHost {
}
