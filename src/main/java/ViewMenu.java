/*
 * Adds a menu with one item to a menu bar; clicking that item asks the application's dialog host
 * to show a dialog identified by the ViewDialog class name. The menu and item labels come from a
 * static table transformed per character when the class is initialized, before any instance reads
 * them.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ViewMenu implements ActionListener {
   /**
    * Class initialization has finished before this instance field is set, so the label is already
    * transformed.
    */
   protected JMenu menu = new JMenu(strings[0]);
   protected JMenuItem viewItem;
   
   public ViewMenu(JMenuBar bar) {
      try  {
          bar.add(menu);
          viewItem = createItem(menu, strings[1]);
      }  catch (Exception e)  {
          ErrorLog.log(e);
      }
   }
   
   /**
    * A failure is logged and null is returned, leaving viewItem null and the menu without an item.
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
      try  {
          ActionDialogHost host = Application.instance().dialogHost();
          // Only the view item is handled; any other source does nothing.
          if (event.getSource() == viewItem)    {
              // Entry 0, the menu label, is passed for both text arguments.
              host.show(ViewDialog.class.getName(), strings[0], strings[0], true);
          }
      }  catch (Exception e)  {  ErrorLog.log(e);  }
   }
   
   private static String[] strings = new String[] {
      "", ""
   };

   // Decodes the XOR-masked menu strings
   static {
       // Each character is XORed with the key for its position modulo 5, drawn from 68, 77, 76,
       // 61, 81, so index 6 uses 77.
       for (int i = 0; i < strings.length; i++)  {
           StringBuilder builder = new StringBuilder(strings[i]);
           int code = 0;
           for (int c = 0; c < builder.length(); c++)   {
               switch (c % 5)  {
                   case 0: code = 68;   break;
                   case 1: code = 77;   break;
                   case 2: code = 76;   break;
                   case 3: code = 61;   break;
                   case 4: code = 81;   break;
               } 
               char e = (char) (builder.charAt(c) ^ code);
               builder.setCharAt(c, e);
           }
           strings[i] = new String(builder).intern();
       }  
   }
}
