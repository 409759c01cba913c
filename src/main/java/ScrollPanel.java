/*
 * Places a range view beside a vertical scroll bar and keeps the two in step. Changes in the view
 * reach handle, which copies value, extent and maximum into the bar. A user move of the bar writes
 * its value back into the view and repaints it. The updating flag stops the bar's own echo of
 * handle's update from being written back.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ScrollPanel extends BasePanel implements Handler, AdjustmentListener {
   protected RangeModel view;
   protected JScrollBar scrollBar;
   /**
    * Starts true, so bar movements before the first successful handle are ignored.
    */
   protected boolean updating = true;
   
   public ScrollPanel() {
      this(null);
   }

   public ScrollPanel(Session session) {  
      super(Orientation.Horizontal, 0, null);
      try  {
          view = new RangeModel(session);
          scrollBar = new JScrollBar(JScrollBar.VERTICAL);
          add(view, 10);
          add(scrollBar, 0);
          view.addHandler(this);
          scrollBar.addAdjustmentListener(this);
      }  catch (Exception e)  {
          ErrorLog.log(e);
      }
   }
  
   /** Shows the rows of the session record. */
   public void attachSession(Record session) {
      view.setRecord(session);
   }

   @Override
   public void handle(RangeModel sender)  {
      try {
          updating = true;
          // With nothing to scroll the bar is disabled and the method returns while updating is
          // still true.
          if ((view.maximum - view.extent) <= 0)  {
              scrollBar.setEnabled(false);
              return;
          } else if (!scrollBar.isEnabled())  {
              scrollBar.setEnabled(true);
          }
          // setValues fires an adjustment event while updating is true, so that event is not
          // copied back into the view.
          scrollBar.setValues(view.value, view.extent, 0, view.maximum);
          updating = false;
      }  catch (Exception e)  {
          ErrorLog.log(e);
      }
   }
   
   @Override
   public void adjustmentValueChanged(AdjustmentEvent event)   {
      try {
          if (updating)  return;
          view.value = scrollBar.getValue();
          view.repaint();
      }  catch (Exception e)   {
        ErrorLog.log(e);
      }
   }
}
