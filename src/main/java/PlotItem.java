/** Item of the plot data. */
public class PlotItem {
}
