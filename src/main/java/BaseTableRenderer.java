import javax.swing.JLabel;

/** Base of table cell renderers that paint a cell with a label. */
public class BaseTableRenderer extends JLabel {
}
