/*
 * Fills one combo box with the names of the subfolders of the application's data folder and
 * another with the two fixed table names. The OK-labelled button copies both selections into the
 * public fields and then asks the owner to show this panel as a tab, so the owner can read
 * selectedBase and selectedName.
 */
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** Picks a project folder (base) and one of its tables (name); Show opens it as a result tab. */
public class ResultSelector extends JPanel {

    public String selectedBase;
    public String selectedName;
    protected final JComboBox<String> bases = new JComboBox<String>();
    protected final JComboBox<String> names = new JComboBox<String>(new String[] {ColumnNames.PRIMARY, ColumnNames.SECONDARY});

    public ResultSelector(ResultTabsPane owner) {
        File[] folders = new File(Application.getDataDir()).listFiles(File::isDirectory);
        // listFiles gives null when the data folder is missing or unreadable; the base list is
        // then empty.
        for (File folder : folders == null ? new File[0] : folders) {
            bases.addItem(folder.getName());
        }
        JButton show = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        show.addActionListener(e -> {
            // The base is null when no folder was listed.
            selectedBase = (String) bases.getSelectedItem();
            selectedName = (String) names.getSelectedItem();
            owner.showTab(this, null);
        });
        add(bases);
        add(names);
        add(show);
    }
}
