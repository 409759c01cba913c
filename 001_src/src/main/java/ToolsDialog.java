import javax.swing.JDialog;

/** The program's tools: the memory monitor. */
public class ToolsDialog extends JDialog {

    public ToolsDialog() {
        add(new MemoryMonitorPanel(1));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
