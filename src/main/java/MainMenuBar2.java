/*
 * Builds the main menu into a supplied menu bar and dispatches the actions of its items. The
 * constructor adds items in display order, with separators, a nested tools submenu and a
 * RecentMenu. Each item made through the two helper methods registers this object as its listener,
 * so actionPerformed receives all of their events. It picks a branch by comparing the event source
 * with the stored fields. Depending on the branch, it constructs a dialog directly, asks the
 * application's ActionDialogHost to open a panel by class name, toggles the global verbose flag,
 * or writes a registry value.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenuBar2 implements ActionListener
{
   /**
    * Field initializers such as this one index stringTable, which the static block has already
    * filled by the time any instance exists.
    */
   protected JMenu mainMenu = new JMenu(stringTable[6]);
   protected JMenuItem dialogItem;
   protected JMenuItem windowItem;
   protected JMenuItem pickTableItem;
   protected JMenuItem traceTableItem;
   protected JMenu toolsMenu = new JMenu(stringTable[2]);
   protected JMenuItem toolsSubItem;
   protected JMenuItem rowListItem;
   protected JMenuItem previewWindowItem;
   protected JMenuItem viewRangeItem;
   protected JMenuItem closeItem;
   protected JMenuItem traceItem;
   protected JMenuItem pickItem;
   protected JMenuItem previewItem;
   protected JMenuItem helpDialogItem;
   protected JMenuItem aboutDialogItem;
   protected JCheckBoxMenuItem verboseItem;
   protected RecentMenu recentMenu;
   
   /**
    * Starts null and is created on the first request for it. The same instance is then kept and
    * shown again on later requests.
    */
   protected PreviewWindow previewWindow = null;
   
   /**
    * Statements run in the order the entries appear in the menu. If one of them throws, the
    * exception is reported and every later field stays null. A null field never matches an event
    * source, so clicks are not misrouted.
    */
   public MainMenuBar2(JMenuBar addMenuTo)
   {
      try 
      {
         addMenuTo.add(mainMenu);
            pickTableItem = addMenuItem(mainMenu, stringTable[14]);
            traceTableItem = addMenuItem(mainMenu, stringTable[5]);      mainMenu.addSeparator();
            previewWindowItem = addMenuItem(mainMenu, stringTable[4]);      mainMenu.addSeparator();
            dialogItem = addMenuItem(mainMenu, stringTable[3]);
            windowItem = addMenuItem(mainMenu, stringTable[7]);      mainMenu.addSeparator();
            // The submenu is attached to mainMenu before its item is created, so toolsSubItem
            // appears inside toolsMenu rather than at the top level.
            mainMenu.add(toolsMenu);
            toolsSubItem = addMenuItem(toolsMenu, stringTable[1]);      mainMenu.addSeparator();
            viewRangeItem = addMenuItem(mainMenu, stringTable[16]);
            rowListItem = addMenuItem(mainMenu, stringTable[10]);      mainMenu.addSeparator();
            verboseItem = addCheckBoxItem(mainMenu,stringTable[8]);
            // RecentMenu is constructed with mainMenu at this point in the sequence, between the
            // verbose check box and the following separator.
            recentMenu = new RecentMenu(mainMenu);      mainMenu.addSeparator();
            closeItem = addMenuItem(mainMenu, stringTable[9]);
               previewItem = addMenuItem(mainMenu, stringTable[11]);
               traceItem = addMenuItem(mainMenu, stringTable[15]);
               pickItem = addMenuItem(mainMenu, stringTable[13]);      mainMenu.addSeparator();
               helpDialogItem = addMenuItem(mainMenu, stringTable[0]);
            aboutDialogItem = addMenuItem(mainMenu, stringTable[12]);
      } catch (Exception e) { ErrorLog.report(e); }
   }
   
   /**
    * Follows the same pattern as addMenuItem but creates a check box item. It reports any failure
    * and returns null in that case.
    */
   protected JCheckBoxMenuItem addCheckBoxItem(JMenu parent, String caption)
   {
      try 
      {
         JCheckBoxMenuItem newItem = new JCheckBoxMenuItem(caption);
         parent.add(newItem);
         newItem.addActionListener(this);
         return newItem;
      } catch (Exception e) { ErrorLog.report(e); }
      return null;
   }

   /**
    * Creates an item, attaches it to the parent and registers this object as its listener. On
    * failure it reports the exception and returns null.
    */
   protected JMenuItem addMenuItem(JMenu parent, String caption)
   {
      try 
      {
         JMenuItem subitem = new JMenuItem(caption);
         parent.add(subitem);
         subitem.addActionListener(this);
         return subitem;
      } catch (Exception e) { ErrorLog.report(e); }
      return null;
   }
   
   /**
    * The dialog host is fetched for every event, including branches that never use it. If that
    * call throws, the exception is reported and no branch runs. Each branch ends with return, so
    * at most one branch handles a given event.
    */
   public void actionPerformed(ActionEvent e)
   {
      try 
      {
         ActionDialogHost dh = Application.getInstance().getDialogHost();
         if (e.getSource() == previewWindowItem)
         {
            // The first click creates the window with argument false; later clicks reuse that
            // instance, keeping its state between displays.
            if (previewWindow == null)                previewWindow = new PreviewWindow(false);
            previewWindow.display();
            return;
         }
         if (e.getSource() == previewItem)
         {
            // Passes the panel's class name, table entry 26 for both string arguments, and true,
            // following the same call shape as the other dh.open branches.
            dh.open(PreviewPanel.class.getName(),stringTable[26],stringTable[26],true);
            return;
         }
         if (e.getSource() == windowItem)
         {
            new SettingsListDialog().display();
            return;
         }
         if (e.getSource() == dialogItem)
         {
            new ProfileDialog().display();
            return;
         }
         if (e.getSource() == verboseItem)
         {
            // Flips the global flag, then sets the check state explicitly from that flag. This
            // keeps the check mark in step with Application.verbose even if something else changed
            // the flag between clicks.
            Application.verbose = ! Application.verbose;
            verboseItem.setState(Application.verbose);
            // The caption shows entry 27 while verbose is on and entry 8 while it is off. For
            // example, one click from off sets the flag true and shows entry 27; the next click
            // restores entry 8.
            if (Application.verbose) verboseItem.setText(stringTable[27]); else verboseItem.setText(stringTable[8]);
            return;
         }
         if (e.getSource() == rowListItem) 
         {
            // loads if necessary, then shows
            dh.open(RowListPanel.class.getName(),stringTable[24],stringTable[20],true);
            return;
         }
         if (e.getSource() == toolsSubItem)
         {
            // Writes value 1 under key 2 in the Registry singleton; this branch does nothing else.
            Registry.getInstance().setValue(2, 1);
            return;
         }
         if (e.getSource() == aboutDialogItem)
         {
            // Only constructed here. No display call is made, unlike the SettingsListDialog and
            // ProfileDialog branches above.
            new AboutDialog();
            return;
         }
         if (e.getSource() == helpDialogItem)
         {
            new HelpDialog();
            return;
         }
         if (e.getSource() == viewRangeItem) 
         {
            // Opens the ThresholdAdjuster panel with entries 25 and 17.
            dh.open(ThresholdAdjuster.class.getName(),stringTable[25],stringTable[17],true);
            return;
         }
         if (e.getSource() == traceTableItem) 
         {
            // Both table branches build the same TableDialog type with flag false and differ only
            // in the Modes value, Traces here and Picks below.
            new TableDialog(Modes.Traces, false);
            return;
         }
         if (e.getSource() == pickTableItem) 
         {
            new TableDialog(Modes.Picks, false);
            return;
         }
         if (e.getSource() == traceItem) 
         {
            // The trace, close and pick branches each pass a different pair of table entries,
            // using the same call shape as the other dh.open branches.
            dh.open(TracePanel.class.getName(),stringTable[23],stringTable[19],true);
            return;
         }
         if (e.getSource() == closeItem) 
         {
            dh.open(ClosePanel.class.getName(),stringTable[18],stringTable[21],true);
            return;
         }
         if (e.getSource() == pickItem)
         {
            dh.open(PickPanel.class.getName(),stringTable[22],stringTable[13],true);
            return;
         }
      } catch (Exception e2) { ErrorLog.report(e2); }
   }
   


private static final String[] stringTable;
  
  // decodes the menu captions
  static {
// Sizes the table at 28 entries, which covers every index from 0 to 27 used by the captions and
// dialog arguments above.
String[] strs = new String[28];String out = "";String[] outs = strs;int op = 0;char[] cs;int ci;int cl;char c,k;
    switch(-1) {
    // Entry is at case -1 and control falls through every case. Each case XORs the characters of
    // out with a key chosen by position mod 5, interns the result into outs[op], then sets op to
    // the next index. Case n therefore fills entry n+1.
    case -1:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 1; out = "";
    case 0:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 2; out = "";
    case 1:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 3; out = "";
    case 2:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 4; out = "";
    case 3:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 5; out = "";
    case 4:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 6; out = "";
    case 5:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 7; out = "";
    case 6:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 8; out = "";
    case 7:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 9; out = "";
    case 8:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 10; out = "";
    case 9:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 11; out = "";
    case 10:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 12; out = "";
    case 11:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 13; out = "";
    case 12:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 14; out = "";
    case 13:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 15; out = "";
    case 14:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 16; out = "";
    case 15:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 17; out = "";
    case 16:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 18; out = "";
    case 17:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 19; out = "";
    case 18:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 20; out = "";
    case 19:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 21; out = "";
    case 20:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 22; out = "";
    case 21:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 23; out = "";
    case 22:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 24; out = "";
    case 23:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 25; out = "";
    case 24:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 26; out = "";
    case 25:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 27; out = "";
    // The final case fills entry 27 and leaves op and out unchanged, ending the pass.
    case 26:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 9; break;case 1: k = 82; break;case 2: k = 58; break;case 3: k = 5; break;default: k = 76;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();}
    stringTable = strs;}
} // END OF FILE.
