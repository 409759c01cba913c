/**
 * Assembles a Scenario for a plot with two steps. The primary step targets a new InputData with
 * order 0. The secondary step targets a GridPainter that shows grid and labels, with order 9999.
 * The input, primary step and painter stay in public fields so callers can adjust them later.
 */
public class ScenarioBuilder {

    public Scenario scenario;
    public String title;
    public InputData primaryInput;
    public ScenarioStep primaryStep;
    public GridPainter secondaryStep;
    final ScenarioStore owner;
    
    public ScenarioBuilder(final ScenarioStore p, final ScenarioDefinition k, final PlotArea plot) 
    {
        // SolverState.mode is read once; a nonzero value makes each construction increment the
        // shared AppController.verifyCount.
        int solverMode = SolverState.mode;
    	this.owner=p;
        this.title = "";
        this.primaryInput = new InputData();
        this.primaryStep = new ScenarioStep(); 
        this.secondaryStep = new GridPainter();
        this.scenario = new Scenario(plot, k);
        this.primaryStep.target = this.primaryInput;
        this.primaryStep.order = 0;
        this.scenario.getSteps().add(this.primaryStep);
        this.secondaryStep.showGrid = true;
        this.secondaryStep.showLabels = true;
        ScenarioStep secondaryAction = new ScenarioStep();
        secondaryAction.target = this.secondaryStep;
        secondaryAction.order = 9999;
        this.scenario.getSteps().add(secondaryAction);
        if (solverMode != 0) {
            AppController.verifyCount++;
        }
    }
}
