/*
 * Passes every mouse click to SettingsPanel.onHelpClick, together with the panel the listener was
 * made for.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HelpClickListener extends MouseAdapter {
   final SettingsPanel owner;

   HelpClickListener(SettingsPanel panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      SettingsPanel.onHelpClick(this.owner, event);
   }
}
