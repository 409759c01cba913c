/** Opens a table file into the trace table. */
public class OpenDialog extends ImportTool {
}
