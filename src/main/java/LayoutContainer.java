/** Container that owns the component slots (ComponentSlot). */
public class LayoutContainer {
}
