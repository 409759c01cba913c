/*
 * Adds one menu with an options item and a launch item to the given menu bar, and routes clicks on
 * both items back to this object. A launch click reads a path property from the Application
 * instance, builds a command and runs it if FileUtil reports that it exists. An options click
 * opens OptionsDialog through the application's dialog host. Exceptions go to ErrorLog instead of
 * propagating.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu implements ActionListener {
   protected JMenu menu;
   protected JMenuItem launchItem;
   protected JMenuItem optionsItem;
   protected boolean enabled;
   public static boolean debugMode = false;
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode("")};

   // Each character is XOR-ed with a repeating five-value key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 89;
            break;
         case 1:
            key = 25;
            break;
         case 2:
            key = 117;
            break;
         case 3:
            key = 39;
            break;
         default:
            key = 56;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public MainMenu(JMenuBar menuBar) {
      this.menu = new JMenu(strings[0]);
      this.enabled = true;

      try {
         menuBar.add(this.menu);
         if(!debugMode && !this.enabled) {
            this.menu.setEnabled(false);
         }

         // Items are added in this order, so options appears above launch; each one registers this
         // object as its listener, and a failed creation leaves its field null.
         this.optionsItem = this.createItem(this.menu, strings[1]);
         this.launchItem = this.createItem(this.menu, strings[2]);
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   protected JMenuItem createItem(JMenu parent, String text) {
      try {
         JMenuItem item = new JMenuItem(text);
         parent.add(item);
         item.addActionListener(this);
         return item;
      } catch (Exception e) {
         ErrorLog.report(e);
         return null;
      }
   }

   protected void launchTool() {
      try {
         // strings[2] serves both as the launch item's text and as the property key looked up
         // here.
         String path = Application.getInstance().getProperty(strings[2]);
         String command = FileUtil.buildCommand(strings[3], path, true);
         // The process starts only when the built command passes FileUtil.exists; its output and
         // exit status are not read.
         if(FileUtil.exists(command)) {
            Runtime.getRuntime().exec(command);
         }

      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         ActionDialogHost host = Application.getInstance().getDialogHost();
         Object source = event.getSource();
         JMenuItem target = this.launchItem;
         // Outside debug mode, a launch click is handled first and returns, and target then
         // switches to the options item; in debug mode target stays the launch item, so a launch
         // click opens the options dialog instead.
         if(!debugMode) {
            if(source == target) {
               this.launchTool();
               return;
            }

            target = this.optionsItem;
         }

         if(source == target) {
            host.open(OptionsDialog.class.getName(), strings[0], strings[0], true);
         }

      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }
}
