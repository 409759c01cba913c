/*
 * A plain JPanel that holds a final reference to its owning SettingsPanel.
 */
import javax.swing.JPanel;

public class ContentPanel extends JPanel
{
    final SettingsPanel owner;

    protected ContentPanel (SettingsPanel owner) { super();
        this.owner = owner; }
}
