/**
 * A named page or channel: title, subtitle, path and whether it is offered.
 * The fourth call has three names; each implementer overrides its own and the
 * others hand on to it.
 */
public interface ChannelNaming {

    String getTitle();

    String getSubtitle();

    String getPath();

    /**
     * An implementer must override at least one of these three. With none overridden, the calls
     * cycle and overflow the stack.
     */
    default boolean isAvailable() {
        return isDefault();
    }

    default boolean isDefault() {
        return isEnabled();
    }

    default boolean isEnabled() {
        return isAvailable();
    }
}
