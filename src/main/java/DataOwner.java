/**
 * The owner of data series and result table models: a panel that shows them.
 */
public class DataOwner extends javax.swing.JPanel {
}
