/** The program's working mode, chosen in a {@link WorkingModeComboBox}. */
public enum Mode {
    /**
     * Basic comes first, so ModeSettings starts in Basic mode.
     */
    Basic, Advanced
}
