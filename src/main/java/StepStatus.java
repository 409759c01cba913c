/** The run state of a processing step. */
public enum StepStatus {
    /**
     * The only constant, so every StepStatus value is Pending.
     */
    Pending
}
