/*
 * Holds the plot area and definition of one scenario and a step list that callers fill and run in
 * list order. getSteps returns the live list, so changes made through it change the scenario.
 */
import java.util.ArrayList;

/** Steps, run in their order, of a scenario shown on a plot area. */
public class Scenario {
	public final PlotArea plot;
	public final ScenarioDefinition definition;
	protected final ArrayList<ScenarioStep> steps = new ArrayList<ScenarioStep>();

	public Scenario(PlotArea plot, ScenarioDefinition definition) {
		this.plot = plot;
		this.definition = definition;
	}

	public ArrayList<ScenarioStep> getSteps() {
		return steps;
	}
}
