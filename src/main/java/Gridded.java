/** A plot layer under the name the marker and overlay layers implement. */
public interface Gridded extends PlotLayer {
}
