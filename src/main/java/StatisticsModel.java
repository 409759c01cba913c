/** Model that owns the vector accumulators (VectorAccumulator). */
public class StatisticsModel {
}
