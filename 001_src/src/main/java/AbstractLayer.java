public abstract class AbstractLayer extends ActionDispatcher
{
    public boolean visible = false;
    public double marginLeft = 0.0;
    public double marginTop = 0.0;
    public double marginRight = 0.0;
    public double marginBottom = 0.0;
    public static boolean verbose;
    public abstract void applyStyle( DrawTarget target );
    public abstract void applyLayout( PlotRenderer renderer );
    public abstract void reset( );
}
