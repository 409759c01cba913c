/** Thread that runs one Walker of PathOptimizer. */
public class WalkerThread extends WorkerThread {
    public WalkerThread(PathOptimizer owner, Walker walker) {
        // Passes the owner and the walker on to WorkerThread unchanged.
        super(owner, walker);
    }
}
