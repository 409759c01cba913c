/**
 * The header layout of a record under the name SeriesFiller uses ({@code Record.getFilter()}).
 */
public class Filter extends ColumnSet {
}
