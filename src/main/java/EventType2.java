/** Kinds of processing events posted through EventBus. */
public enum EventType2 {
    HvaComputed,
    ProfileSemblanceRecomputed,
    TraceTableReloaded
}
