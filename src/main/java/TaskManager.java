/**
 * Owner of the threads that run tasks.
 */
public interface TaskManager {
}
