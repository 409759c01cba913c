import java.util.ArrayList;

/** The scenarios built so far. */
public class ScenarioStore {
	public final ArrayList<Scenario> scenarios = new ArrayList<Scenario>();

	/** Builds a scenario with its input and grid steps and keeps it. */
	public Scenario create(ScenarioDefinition definition, PlotArea plot) {
		Scenario scenario = new ScenarioBuilder(this, definition, plot).scenario;
		scenarios.add(scenario);
		return scenario;
	}
}
