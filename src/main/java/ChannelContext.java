/**
 * The context a tile sprite draws in.
 */
public class ChannelContext {
}
