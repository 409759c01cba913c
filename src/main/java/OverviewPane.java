/** The overview: the tabbed summary, chart, history and data source pages under the name the main menu opens. */
public class OverviewPane extends MainTabbedPane {
}
