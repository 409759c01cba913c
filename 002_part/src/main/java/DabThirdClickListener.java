import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DabThirdClickListener extends MouseAdapter {
   final SettingsPanel owner;

   DabThirdClickListener(SettingsPanel panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      SettingsPanel.onHelpClick(this.owner, event);
   }
}
