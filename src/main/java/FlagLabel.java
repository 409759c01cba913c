/*
 * Shows a flag state as an icon on an opaque label, changing the icon only when setFlag receives a
 * state different from the current one.
 */
import javax.swing.JLabel;

public class FlagLabel extends JLabel {
   protected FlagColor flagState;
   
   public FlagLabel() {
      super();
      flagState = FlagColor.None;
      setOpaque(true);
   } 
   
   public void setFlag(FlagColor state) {
      try {
          // An unchanged state returns before the icon is touched; a new label starts at None with
          // no icon.
          if (state == flagState) return;
          flagState = state;
          // The icon is cleared first, so None, or any state not matched below, leaves the label
          // blank.
          setIcon(null);
          if (flagState == FlagColor.RedFlag)  {
              setIcon(ImageUtil.redIcon());
          }  else if (flagState == FlagColor.GreenFlag)  {
              setIcon(ImageUtil.greenIcon());
          } else if (flagState == FlagColor.YellowFlag)  {
              setIcon(ImageUtil.yellowIcon());
              // Only the yellow case paints the label's whole area at once instead of waiting for
              // a queued repaint.
              this.paintImmediately(0, 0, getSize().width, getSize().height);
          }  else if (flagState == FlagColor.BlueFlag)  {
              setIcon(ImageUtil.blueIcon());
          }
      }  catch (Exception e)  {
         e.printStackTrace();
      }
   } 
}
