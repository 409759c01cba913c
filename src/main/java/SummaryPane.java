/** The summary view: the summary panel under the name the main menu opens. */
public class SummaryPane extends SummaryPanel {
}
