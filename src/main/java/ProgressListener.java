/**
 * Reports the progress of a MongoDB benchmark of the BenchmarkMenu that created it.
 */
public class ProgressListener {

    /**
     * The menu this listener reports for; it is set once, in the constructor.
     */
    final BenchmarkMenu owner;

    public ProgressListener(BenchmarkMenu owner) {
        this.owner = owner;
    }
}
