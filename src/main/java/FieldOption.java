/** Option of a trace header field (as Emphasis for table columns). */
public enum FieldOption {
    /**
     * The only constant, so no other option can be chosen.
     */
    None
}
