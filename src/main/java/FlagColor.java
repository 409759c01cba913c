/** The flags a {@link FlagLabel} can show. */
public enum FlagColor {
    /**
     * None is first, so ordinal 0 always means no flag.
     */
    None, RedFlag, GreenFlag, YellowFlag, BlueFlag
}
