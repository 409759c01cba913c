/** The table export step under the name the main menu uses. */
public class TableExporter extends TableExporter2 {
}
