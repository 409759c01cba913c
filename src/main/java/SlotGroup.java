/** Group that owns the slots (Slot). */
public class SlotGroup {
}
