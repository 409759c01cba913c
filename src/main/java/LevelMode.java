/** Whether a level is held at a fixed elevation or a fixed depth. */
public enum LevelMode {
    /**
     * Ordinals follow declaration: FixedElevation is 0, FixedDepth is 1.
     */
    FixedElevation, FixedDepth;

    public final String Description = name();
}
