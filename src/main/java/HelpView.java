/** The help page, opened as a tool. */
public class HelpView extends HelpDialog {
}
