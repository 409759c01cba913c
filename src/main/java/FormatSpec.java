/**
 * Fills a fixed 40-byte text record for one field and gives a short text form of it. A static
 * block unmasks a table of strings once when the class loads, and both methods read from that
 * table. writeRecord first sets 40 bytes from pos to spaces. It then writes the name, replaced by
 * a table entry when it matches one of four table names ignoring case. The trailer follows 4 bytes
 * later, the 1-based byteOffset 22 bytes after that, and a type code 5 bytes further for Int,
 * Float, Short and FloatIBM. The byte before each later field is reset to a space. Text uses the
 * platform default charset. Any exception, such as writing past the array end, is printed and the
 * bytes already written stay. toString formats name and trailer with a table pattern and falls
 * back to the first table entry on error.
 */
public class FormatSpec {    
    private static final String[] strings;

    // Stored strings are XOR-masked with a repeating five-value key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0: mask = 66; break;
                    case 1: mask = 14; break;
                    case 2: mask = 21; break;
                    case 3: mask = 124; break;
                    default: mask = 80; break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public int byteOffset = 0;
    public DataType type = DataType.Int;
    public Alignment alignment = Alignment.None;
    public int length = 0;
    public String name = strings[0]; //$NON-NLS-1$
    public String trailer = strings[0]; //$NON-NLS-1$
    public DataType valueType = DataType.Int;
    public int precision = 0;
    public DataType outputType = DataType.Int;
    public boolean hidden = false;
    public boolean visible = true;
    public double weight = 0;
    
    protected String prefix = ""; //$NON-NLS-1$
    protected String note = ""; //$NON-NLS-1$

    public void writeRecord(byte[] arr, int pos) {
        try {
            for (int i = 0; i < 40; ++i)
                arr[pos + i] = 32;
            String outName = name;
            if (name.equalsIgnoreCase(strings[4])) outName = strings[13]; 
            if (name.equalsIgnoreCase(strings[3])) outName = strings[8];
            if (name.equalsIgnoreCase(strings[12])) outName = strings[9];
            if (name.equalsIgnoreCase(strings[11])) outName = strings[5];
            byte[] bytes = outName.getBytes();
            for (int i = 0; i < bytes.length; ++i)
                arr[pos + i] = bytes[i];
            pos += 4;
            arr[pos - 1] = 32;
            bytes = trailer.getBytes();
            for (int i = 0; i < bytes.length; ++i)
                arr[pos + i] = bytes[i];
            pos += 22;
            arr[pos - 1] = 32;
            String ts = Integer.toString(byteOffset + 1);
            bytes = ts.getBytes();
            for (int i = 0; i < bytes.length; ++i)
                arr[pos + i] = bytes[i];
            pos += 5;            
            if (type == DataType.Int) ts = strings[7]; //$NON-NLS-1$
            if (type == DataType.Float) ts = strings[2]; //$NON-NLS-1$
            if (type == DataType.Short) ts = strings[10]; //$NON-NLS-1$
            if (type == DataType.FloatIBM) ts = strings[6]; //$NON-NLS-1$
            bytes = ts.getBytes();
            for (int i = 0; i < bytes.length; ++i)
                arr[pos + i] = bytes[i];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String toString() {
        try {
            return String.format(strings[1], name, trailer); //$NON-NLS-1$
        } catch (Exception e) {
            return strings[0]; //$NON-NLS-1$
        }
    }
    
}
