/** What is to be done with an {@link Item}. */
public enum Choice {
    None, Apply, Skip
}
