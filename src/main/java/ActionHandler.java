/**
 * Callback taking a mouse event together with an index and a boolean state.
 */
public interface ActionHandler {
   void handle(MouseEvent2 event, int index, boolean state);
}
