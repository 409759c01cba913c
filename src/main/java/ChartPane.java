/** The chart view: the chart settings panel under the name the main menu opens. */
public class ChartPane extends ChartPanel {
}
