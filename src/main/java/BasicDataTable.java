/** A plain in-memory DataTable. */
public class BasicDataTable extends BasicInputPanel {
}
