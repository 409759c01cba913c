/*
 * Adds one menu with three items to a menu bar and handles their clicks in a single listener that
 * tells them apart by source. One item opens a dialog through the application's dialog host, one
 * shows an information box, and one asks for a code, normalizes it, rejects it if a file of that
 * name already exists in the application directory, and otherwise submits a new Simulation. All
 * labels and messages come from a static table that is transformed character by character when the
 * class is initialized.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MainMenu2 implements ActionListener {
   /**
    * Class initialization runs before any instance exists, so the static table is already
    * transformed when this label is read.
    */
   protected JMenu menu = new JMenu(strings[12]);
   protected JMenuItem addItem, openItem, aboutItem;
   
   public MainMenu2(JMenuBar bar) {
      try {
         bar.add(menu);
         // Items are added in the order open, add, about, and each one registers this object as
         // its listener.
         openItem = createItem(menu, strings[11]);
         addItem = createItem(menu, strings[1]);  aboutItem = createItem(menu, strings[10]);
      }  catch (Exception e)  {  ErrorLog.log(e);  }
   }
   
   /**
    * A failure is logged and null is returned, so the matching item field stays null.
    */
   protected JMenuItem createItem(JMenu menu, String s) {
     try {
         JMenuItem item = new JMenuItem(s);
         menu.add(item);
         item.addActionListener(this);
         return item;
     }  catch (Exception e)  {
        ErrorLog.log(e);
     }  return null;
   }
   
   @Override
   public void actionPerformed(ActionEvent event)  {
      try {
          // Sources are compared by identity with the stored item fields, so an event from any
          // other source does nothing.
          ActionDialogHost host = Application.instance().dialogHost();
          if (event.getSource() == openItem)  {
            host.show(OpenDialog.class.getName(), strings[6], strings[6], true);
          }  else if (event.getSource() == addItem)  {
            promptAndAdd();
          }  else if (event.getSource() == aboutItem)  {
              showHelp();
          }
      }  catch (Exception e)  {
          ErrorLog.log(e);
      }
   }
   
   protected void promptAndAdd()  {
      try {
          String code = JOptionPane.showInputDialog(null, strings[0], strings[1],
             JOptionPane.PLAIN_MESSAGE);
         // A cancelled prompt gives null and an empty entry ends the method too; the length is
         // checked again after normalize because normalizing may leave nothing.
         if (code == null || code.length() < 1)  {
            return; 
         } else {
            code = TimeFormat.normalize(code);
         }
         if (code.length() < 1)  return;
         AppContext2 app = AppContext2.instance();
         // The directory text and the code are joined with no separator added, so any separator
         // has to come from getDirectory.
         String path = app.getDirectory() + "" + code;
         // An existing file with this name stops the request after an error box, so no simulation
         // is submitted.
         if (FileUtil.exists(path))  {
             JOptionPane.showMessageDialog(null, strings[5], strings[5], 
                JOptionPane.ERROR_MESSAGE);
             return;
         }
         // Two boolean options are set to false and the code is stored as a third option before
         // the simulation goes to the application context.
         Simulation sim = new Simulation();
         sim.options.set(strings[2], false);
         sim.options.set(strings[4], false);
         sim.options.set(strings[3], code);
         app.submit(sim);   
      }  catch (Exception e)  {  ErrorLog.log(e);  }
   }
   
   protected void showHelp()  {
      try {
          // The help text is three table entries joined in the order 9, 7, 8.
          String help =  strings[9];
          help += strings[7];
          help += strings[8];
          JOptionPane pane = new JOptionPane();
          pane.setMessage(help);
          pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
          // createDialog returns a modal dialog, so setVisible blocks until the box is closed.
          JDialog dialog = pane.createDialog(null, strings[10]);
          dialog.setVisible(true);
      }  catch (Exception e)  {  ErrorLog.log(e);  }
   }
   
   final static String[] strings = new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "", ""
   };
      
   // Decodes the XOR-masked menu strings
   static {
       // Each character is XORed with a key picked by its position modulo 5, so the character at
       // index 7 uses key 13; the result is interned.
       for (int i = 0; i < strings.length; i++)  {
           StringBuilder builder = new StringBuilder(strings[i]);
           int code = 0;
           for (int c = 0; c < builder.length(); c++)  {
               char e = builder.charAt(c);
               switch (c % 5)  {
                  case 0: code = 19;   break;
                  case 1: code = 54;   break;
                  case 2: code = 13;   break;
                  case 3: code = 116;  break;
                  default: code = 84;  break;
               } 
               e = (char) (e ^ code);
               builder.setCharAt(c, e);
           }
           strings[i] = new String(builder).intern();
       }  
   }
}
