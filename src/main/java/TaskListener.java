/**
 * Single-method callback that is handed a StepQueue entry on each event.
 */
public interface TaskListener {

	public void onEvent(StepQueue entry);
}
