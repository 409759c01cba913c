/** Container that owns the display options (DisplayOptions). */
public class ParentContainer {
}
