/**
 * Holds the settings of one report and turns them into a one-line description. The constructor
 * sets defaults, takes seven label texts from a decoded string table and calls reload, which
 * copies the application settings version and the context's store; a failed reload is logged and
 * can leave the version at 1 and the store null. describe starts from currentLabel and appends
 * value and state text for each label it matches ignoring case, with a shorter path when
 * Flags5.active is set.
 */
public class ReportSettings {
    public int version;
    public Flags4 store;
    public ReportMode mode;
    public String title;
    public int count;
    public boolean enabledA;
    public boolean enabledB;
    public boolean enabledC;
    public String prefixA;
    public String label;
    public String currentLabel;
    public String labelA;
    public String labelB;
    public String labelC;
    public String labelD;
    public String labelE;
    public String labelF;
    public String labelG;
    public String hint;
    public boolean flagS;
    public double valueT;
    public double valueU;
    public double valueV;
    public double valueW;
    public Flag stateX;
    public double valueY;
    public Flag stateZ;
    public double valueA;
    public Flag stateB;
    public boolean flagC;
    /**
     * Filled by the static block at the end of the class, which runs before any constructor, so
     * the label defaults can read it.
     */
    private static final String[] strings;

    public ReportSettings() {
        this.version = 1;
        this.mode = ReportMode.Nothing;
        this.title = "";
        this.count = 0;
        this.enabledA = false;
        this.enabledB = false;
        this.enabledC = false;
        this.prefixA = "";
        this.currentLabel = "";
        this.labelA = strings[0];
        this.labelB = strings[5];
        this.labelC = strings[2];
        this.labelD = strings[6];
        this.labelE = strings[1];
        this.labelF = strings[3];
        this.labelG = strings[4];
        this.hint = "";
        this.flagS = true;
        this.valueT = 0.0;
        this.valueU = 0.0;
        this.valueV = 0.0;
        this.valueW = 0.0;
        this.stateX = Flag.NotUsed;
        this.valueY = 0.0;
        this.stateZ = Flag.NotUsed;
        this.valueA = 0.0;
        this.stateB = Flag.NotUsed;
        this.flagC = false;
        try {
            this.reload();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public void reload() {
        try {
            AppContext2 context = AppContext2.getInstance();
            // If getting the version throws, the store is not read either and keeps its previous
            // value.
            this.version = AppContext2.getApplication().getSettings().getVersion();
            this.store = context.getStore();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public String describe() {
        // Read once at entry, so the chosen path stays fixed for this call.
        boolean flag = Flags5.active;
        try {
            String result = this.currentLabel;
            if (flag) {
                // When active, only labelF counts: it gets the valueY text, plus strings[10] when
                // stateZ is Inside; any other label returns currentLabel unchanged.
                if (this.currentLabel.equalsIgnoreCase(this.labelF)) {
                    result = result + strings[16] + Double.toString(this.valueY);
                    if (this.stateZ == Flag.Inside) {
                        result = result + strings[10];
                    }
                }

                return result;
            }

            if (this.currentLabel.equalsIgnoreCase(this.labelF)) {
                // Unlike the other cases, this replaces the result with the formatted hint instead
                // of appending to it.
                result = String.format(strings[11], this.hint);
            }

            // These checks are separate ifs, so if two label texts match ignoring case, each
            // matching case appends in this order.
            if (this.currentLabel.equalsIgnoreCase(this.labelG)) {
                result = result + strings[17];
            }

            if (this.currentLabel.equalsIgnoreCase(this.labelE)) {
                // flagS, true by default, picks strings[14]; false picks strings[12].
                if (this.flagS) {
                    result = result + strings[14];
                } else {
                    result = result + strings[12];
                }
            }

            if (this.currentLabel.equalsIgnoreCase(this.labelD)) {
                // For example, valueV 1.5 and valueW 3.0 add the texts 1.5 and 3.0 around
                // strings[15].
                result = result + strings[9] + Double.toString(this.valueV) + strings[15] + Double.toString(this.valueW);
                // A NotUsed state adds nothing; Inside and Outside add different suffixes.
                if (this.stateX == Flag.Inside) {
                    result = result + strings[13];
                }

                if (this.stateX == Flag.Outside) {
                    result = result + strings[10];
                }
            }

            if (this.currentLabel.equalsIgnoreCase(this.labelC)) {
                result = result + strings[8] + Double.toString(this.valueA);
                if (this.stateB == Flag.Inside) {
                    result = result + strings[13];
                }

                if (this.stateB == Flag.Outside) {
                    result = result + strings[10];
                }
            }

            if (this.currentLabel.equalsIgnoreCase(this.labelB)) {
                // Same valueY text as the active path, but here Outside adds strings[10] and
                // Inside adds strings[13].
                result = result + strings[16] + Double.toString(this.valueY);
                if (this.stateZ == Flag.Inside) {
                    result = result + strings[13];
                }

                if (this.stateZ == Flag.Outside) {
                    result = result + strings[10];
                }
            }

            return result;
        } catch (Exception ex) {
            ErrorLog.log(ex);
            // A null currentLabel throws at the first comparison and lands here, returning the
            // fallback text.
            return strings[7];
        }
    }

    static {
        // Runs once at class initialization; decoded entries keep their order, so indexes into
        // strings match indexes here.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // XOR every character with a repeating five-value key
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
