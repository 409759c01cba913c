import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DabFirstClickListener extends MouseAdapter {
   final SettingsPanel owner;

   DabFirstClickListener(SettingsPanel panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      SettingsPanel.exitApp(this.owner, event);
   }
}
