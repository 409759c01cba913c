/*
 * Forwards each mouse click to SettingsPanel.onSaveClick together with the panel this listener was
 * made for.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SaveClickListener extends MouseAdapter {
  final SettingsPanel owner;

  SaveClickListener(SettingsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    SettingsPanel.onSaveClick(this.owner, event);
  }
}
