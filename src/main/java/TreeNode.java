/*
 * Holds a list of Axis children plus x and y coordinates and row and column counts, and copies,
 * renumbers, searches and sorts the children by their order field. Each method reads Flags5.active
 * once on entry, and when it is set the method stops early or skips its checks. Exceptions are
 * reported to ErrorLog and end in null, false or no change.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class TreeNode {
   public ArrayList<Axis> children = new ArrayList<Axis>();
   public ArrayList<Axis> pending = new ArrayList<Axis>();
   public int rowCount;
   public int columnCount;
   public double x;
   public double y;

   public TreeNode copy() {
      boolean halted = Flags5.active;

      try {
         // The copy carries x, y and a copy of each axis; pending, rowCount and columnCount keep
         // their defaults.
         TreeNode result = new TreeNode();
         result.x = this.x;
         result.y = this.y;
         Iterator iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Axis axis = (Axis)iterator.next();
            if(halted) {
               return result;
            }

            result.children.add(axis.copy());
         }

         return result;
      } catch (Exception e) {
         ErrorLog.report(e);
         return null;
      }
   }

   public void updateEntries(int from, int to) {
      boolean halted = Flags5.active;

      try {
         if(!halted) {
            // Equal orders, or any order below 1, leave the list unchanged.
            if(from == to) {
               return;
            }

            if(from < 1) {
               return;
            }

            if(to < 1) {
               return;
            }

            // Drop entries already using the target order before renumbering.
            for(int index = this.children.size() - 1; index >= 0; --index) {
               // Walking backwards keeps the remaining indices valid while removing. Example:
               // orders {1, 2, 3} with from 1 and to 3 drops the 3, then renumbers the 1 to 3,
               // which leaves {3, 2}.
               if(this.children.get(index).order == to) {
                  this.children.remove(index);
               }
            }
         }

         Iterator iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Axis axis = (Axis)iterator.next();
            if(halted) {
               return;
            }

            if(axis.order == from) {
               axis.order = to;
            }
         }

      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }

   public boolean containsValue(int value) {
      boolean halted = Flags5.active;

      try {
         Iterator iterator = this.children.iterator();

         while(iterator.hasNext()) {
            int order = ((Axis)iterator.next()).order;
            if(halted) {
               return (order & 1) != 0;
            }

            if(order == value) {
               return true;
            }
         }

         return false;
      } catch (Exception e) {
         ErrorLog.report(e);
         return false;
      }
   }

   public void sortEntries() {
      try {
         ArrayList entries = this.children;
         if(!Flags5.active) {
            if(entries.size() < 2) {
               return;
            }

            entries = this.children;
         }

         // Ordering comes entirely from ItemComparator; lists with fewer than two entries skip the
         // sort unless Flags5.active is set.
         Collections.sort(entries, new ItemComparator());
      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }
}
