/** Kinds of processing events posted through EventBus. */
public enum ProcessingEvent {
    HvaComputed,
    ProfileSemblanceRecomputed,
    TraceTableReloaded
}
