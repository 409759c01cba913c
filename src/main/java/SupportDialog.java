/*
 * Builds three one-cell rows: the program version, the java.version property, and os.name joined
 * with os.version. Shows them in a scrolling table in a 400×150 dialog centred on the application
 * window, made visible by the constructor.
 */
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** What support asks for: the program version, the Java version and the system. */
public class SupportDialog extends JDialog {

    public SupportDialog() {
        super(Application.getInstance().getWindow());
        Object[][] rows = {{Application.getInstance().version}, {System.getProperty("java.version")},
                {System.getProperty("os.name") + " " + System.getProperty("os.version")}};
        add(new JScrollPane(new JTable(new RowTableModel(Arrays.asList(rows)))));
        setSize(400, 150);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
