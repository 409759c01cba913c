/*
 * Label whose getText looks up the title of the tab hosting tabComponent on every call; it returns
 * null when tabs is null or no tab holds that component.
 */
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

class TabTitleLabel extends JLabel {
   final JTabbedPane tabs;
   final TabBarPanel tabComponent;

   TabTitleLabel(TabBarPanel tabComponent, JTabbedPane tabs) {
      this.tabComponent = tabComponent;
      this.tabs = tabs;
   }

   @Override
   public String getText() {
      int index = this.tabs == null ? -1 : this.tabs.indexOfTabComponent(this.tabComponent);
      return index != -1 ? this.tabs.getTitleAt(index) : null;
   }
}
