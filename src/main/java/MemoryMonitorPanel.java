/*
 * Horizontal status panel of bevelled labels. A Swing timer fires every 5000 ms, requests garbage
 * collection and writes the free heap, in units of 1,000,000 bytes, into the first label. The text
 * is red when below 50 and blue otherwise. Only the first label ever receives text, and when
 * BuildFlags.enabled is set the timer is never started.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

public class MemoryMonitorPanel extends BasePanel implements ActionListener {
   /**
    * The timer is created in the field initializer with this panel as its listener;
    * actionPerformed checks the event source, so actions from any other source are ignored.
    */
   protected Timer refreshTimer = new Timer(5000, this);
   protected ArrayList<JLabel> memoryLabels;
   private static final String memoryFormat = "".intern();

   public MemoryMonitorPanel(int count) {
      super(Orientation.Horizontal, 0, null);
      this.memoryLabels = new ArrayList<>();
      boolean flag = BuildFlags.enabled;

      try {
         // When BuildFlags.enabled is set, construction returns after the first label, skipping
         // the timer start.
         for(int index = 0; index < count; ++index) {
            JLabel label = new JLabel();
            label.setBorder(BorderFactory.createRaisedBevelBorder());
            this.addComponent(label, 8);
            this.memoryLabels.add(label);
            if (flag) {
               return;
            }
         }

         this.refreshTimer.start();
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      boolean flag = BuildFlags.enabled;

      try {
         if (event.getSource() == this.refreshTimer) {
            System.currentTimeMillis();
            // Requests a collection first, so that freeMemory is read after unreachable objects
            // may have been reclaimed.
            System.gc();
            System.currentTimeMillis();
            // Integer division: 73,400,000 free bytes gives 73.
            long freeMb = Runtime.getRuntime().freeMemory() / 1000000L;
            String text = String.format(memoryFormat, freeMb);

            try {
               if (!flag) {
                  // With a count of zero the list is empty and get(0) throws; the exception is
                  // rethrown and then reported by the outer catch.
                  this.memoryLabels.get(0).setText(text);

                  // The early return keeps the blue color below from overwriting the red warning.
                  if (freeMb < 50L) {
                     this.memoryLabels.get(0).setForeground(Color.red);
                     return;
                  }
               }
            } catch (Exception e) {
               throw e;
            }

            this.memoryLabels.get(0).setForeground(Color.blue);
         }

      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }
}
