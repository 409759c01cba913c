/*
 * Settings tab for geometry data.
 */
public class GeometryLayer extends SettingsTabbedPane implements ChannelNaming
{
    /**
     * Title, subtitle and path come from the static table at indices 2, 0 and 1; the subtitle
     * shares index 0 with the constructor.
     */
    @Override
    public String getTitle() { return  strings[2] ; }
    @Override
    public String getSubtitle() { return  strings[0] ; }
    @Override
    public String getPath() { return  strings[1] ; }
    /**
     * Reports the tab as available without checking anything.
     */
    @Override
    public boolean isAvailable() { return true; }

    /**
     * Builds the tab over the dataset of the AppContext2 instance, in Geometry mode.
     */
    public GeometryLayer() { super(AppContext2.getInstance().getDataset(), strings[0] , DataMode.Geometry); }

    /**
     * Filled once at class load by XORing each character with a key chosen by position modulo 5,
     * cycling through 55, 23, 64, 26 and 120.
     */
    private static final String[] strings;

    static  {
        String[] decoded = new String[3];
        String[] encoded = {"", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: key = 55; break;
                    case 1: key = 23; break;
                    case 2: key = 64; break;
                    case 3: key = 26; break;
                    default: key = 120; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }


}
