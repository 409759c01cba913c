import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DabSecondClickListener extends MouseAdapter {
  final SettingsPanel owner;

  DabSecondClickListener(SettingsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    SettingsPanel.onSaveClick(this.owner, event);
  }
}
