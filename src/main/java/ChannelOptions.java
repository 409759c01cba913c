/** Source of the options a form entry (EntryInfo) describes. */
public class ChannelOptions {
}
