/**
 * Model built for an ExportContext. It creates three Record fields and a Tracker, sets the title
 * from the static table and the index to 1, then adds one entry whose setup depends on shared
 * state. If ExportContext.state is nonzero, the entry is added directly. Otherwise the AppContext2
 * support flag chooses mode 0 with select(0, 1), or mode 1 with select(0, 0). The model then
 * becomes active and unlocked and takes the owner's source; any exception is logged and
 * construction still completes.
 */
public class OptionsModel extends MouseEvent2
{
    public Record first;
    public Record second;
    public Record third;

    public Tracker tracker;
    public String  title;
    public int     index;

    final ExportContext owner;

    public OptionsModel (ExportContext owner) { super(1);
        this.first = new  Record (); this.second = new  Record (); this.third = new  Record (); this.tracker = new  Tracker ();
        this.title = strings[1]; this.index = 1;
        this.owner = owner;
        // An exception anywhere in this block skips the active, locked and source assignments that
        // follow.
        try { boolean supported = AppContext2.getInstance().isSupported();
            if (ExportContext.state != 0) { this.addEntry( 0 , 0, strings[0], strings[1]); }
            else if (supported) { this.mode = 0;  this.select( 0 , 1);  this.addEntry( 0 , 0, strings[0], strings[1]);
            }
            else { this.mode = 1;  this.select( 0 , 0);  this.addEntry( 0 , 0, strings[0], strings[1]); }
            this.active = true;
            this.locked = false; this.setSource(owner.source);
        }
        catch (Exception e) { ErrorLog.log(e); }
    }

    /**
     * Filled once at class load by XORing each character with a key chosen by position modulo 5,
     * cycling through 25, 115, 106, 114 and 18.
     */
    private static final String[] strings;

    static  {
        String[] decoded = new String[2];
        String[] encoded = {"", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: key = 25; break;
                    case 1: key = 115; break;
                    case 2: key = 106; break;
                    case 3: key = 114; break;
                    default: key = 18; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
