/*
 * Adds a top-level menu holding one item to a supplied menu bar, and opens a SupportDialog when
 * that item is chosen. Captions come from a static table that is filled when the class loads,
 * before any instance field initializer reads it. Exceptions during setup or event handling are
 * passed to ErrorLog.report and do not propagate to the caller.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class HelpMenu implements ActionListener
{
   /**
    * Built in a field initializer that indexes stringTable; Java finishes the static block before
    * any instance is created, so the table is already filled here.
    */
   protected JMenu helpTopMenu = new JMenu(stringTable[2]);
   protected JMenuItem supportItem;
   protected JMenu extraMenu = new JMenu(stringTable[3]);
   
   public HelpMenu(JMenuBar addMenuTo) 
   {
      try 
      {
         addMenuTo.add(helpTopMenu);
            // The returned item is kept so that actionPerformed can recognise its events by
            // identity.
            supportItem = addMenuItem(helpTopMenu, stringTable[1]);
      } catch (Exception e) { ErrorLog.report(e); }
   }
   
   /**
    * Each item registers this object as its listener, so every click reaches actionPerformed. If
    * anything fails, the exception is reported and null is returned; a null item never equals an
    * event source.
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
    * Builds an exception whose message is table entry 0 and hands it straight to ErrorLog.report.
    */
   protected void reportError() throws Exception { try { throw new Exception(stringTable[0]);} catch (Exception E) { ErrorLog.report(E); } }
   
   public void actionPerformed(ActionEvent e)
   {
      try 
      {
         // The source is compared by reference, so only the exact item created in the constructor
         // triggers the dialog.
         if (e.getSource() == supportItem) { new SupportDialog(); return; }
      } catch (Exception e2) { ErrorLog.report(e2); }
   }
   


private static final String[] stringTable;
  
  // decodes the menu captions
  static {
// Fills four entries, indexes 0 to 3, in one pass through the fall-through switch below.
String[] strs = new String[4];String out = "";String[] outs = strs;int op = 0;char[] cs;int ci;int cl;char c,k;
    switch(-1) {
    // switch(-1) enters at case -1 and falls through every later case, because no case has a
    // break. Each case XORs every character of out with a key picked by position mod 5, stores the
    // interned result at outs[op], then moves op on. For example, character 5 uses the same key as
    // character 0.
    case -1:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 79; break;case 1: k = 32; break;case 2: k = 111; break;case 3: k = 115; break;default: k = 57;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 1; out = "";
    case 0:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 79; break;case 1: k = 32; break;case 2: k = 111; break;case 3: k = 115; break;default: k = 57;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 2; out = "";
    case 1:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 79; break;case 1: k = 32; break;case 2: k = 111; break;case 3: k = 115; break;default: k = 57;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();outs = strs; op = 3; out = "";
    // The last case stores entry 3 and does not reset op or out.
    case 2:cs = out.toCharArray();cl = cs.length;for (ci = 0; ci < cl; ci++) {c = cs[ci]; switch(ci % 5) {case 0: k = 79; break;case 1: k = 32; break;case 2: k = 111; break;case 3: k = 115; break;default: k = 57;} cs[ci] = (char)(c ^ k);} outs[op] = new String(cs).intern();}
    stringTable = strs;}
} // END OF FILE.
