/** Value type of a channel of the project data file. */
public enum ChannelType {
    /**
     * The declaration order fixes ordinal(): Float is 0 and Int is 1.
     */
    Float, Int
}
