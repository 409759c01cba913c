/** Static mode switch of the scenario builder; stays 0. */
public class SolverState {
	/**
	 * A single static value for the whole program, defaulting to 0.
	 */
	public static int mode;
}
