/**
 * A mutable index and enabled flag, starting at -1 and true.
 */
public class SelectionState {

   public int index;
   public Boolean enabled;

   public SelectionState() {
      this.index = -1;
      this.enabled = Boolean.valueOf(true);
   }
}
