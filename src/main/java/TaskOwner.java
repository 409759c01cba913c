/**
 * Owner of a {@link TaskThread}: a task manager under the name TaskThread uses.
 */
public interface TaskOwner extends TaskManager {
}
