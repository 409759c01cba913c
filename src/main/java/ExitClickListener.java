/*
 * On any mouse click, hands the owning SettingsPanel and the click to SettingsPanel.exitApp.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExitClickListener extends MouseAdapter {
   final SettingsPanel owner;

   ExitClickListener(SettingsPanel panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      SettingsPanel.exitApp(this.owner, event);
   }
}
