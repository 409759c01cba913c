/** The program's working mode, chosen in a {@link ModeComboBox2}. */
public enum Mode {
    Basic, Advanced
}
