/** Plot that owns its solver settings (SolverSettings). */
public class Plot {
}
