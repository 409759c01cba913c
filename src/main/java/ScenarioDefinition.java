/** The definition a scenario is built from. */
public class ScenarioDefinition {
}
