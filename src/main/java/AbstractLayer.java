/**
 * Abstract base for plot layers: it holds a visibility flag and four margins, and leaves styling
 * onto a DrawTarget, layout through a PlotRenderer, and reset to subclasses.
 */
public abstract class AbstractLayer extends ActionDispatcher implements PlotLayer
{
    public boolean visible = false;
    public double marginLeft = 0.0;
    public double marginTop = 0.0;
    public double marginRight = 0.0;
    public double marginBottom = 0.0;
    public static boolean verbose;
    public static boolean bypass;
    public abstract void applyStyle( DrawTarget target );
    public abstract void applyLayout( PlotRenderer renderer );
    public abstract void reset( );
}
