/*
 * Keeps every built scenario in a public list. create runs a ScenarioBuilder, stores the scenario
 * it built and returns that builder's secondaryStep.
 */
import java.util.ArrayList;

/** The scenarios built so far. */
public class ScenarioStore {
	public final ArrayList<Scenario> scenarios = new ArrayList<Scenario>();

	/** Builds a scenario with its input and grid steps, keeps it and returns its grid step. */
	public GridPainter create(ScenarioDefinition definition, PlotArea plot) {
		ScenarioBuilder builder = new ScenarioBuilder(this, definition, plot);
		scenarios.add(builder.scenario);
		return builder.secondaryStep;
	}
}
