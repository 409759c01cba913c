/** Thread that runs one Walker of PathOptimizer. */
public class WorkerThread2 extends WorkerThread {
    public WorkerThread2(PathOptimizer owner, Walker walker) {
        super(owner, walker);
    }
}
