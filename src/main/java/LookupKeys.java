/**
 * Holds nineteen string constants, each set once when the class loads by passing a stored literal
 * through decode. The assignments run in a different order from the field numbering, which has no
 * effect because decode depends only on its argument.
 */
public class LookupKeys {
  public static final String lookupKey0;
  public static final String lookupKey1;
  public static final String lookupKey2;
  public static final String lookupKey3;
  public static final String lookupKey4;
  public static final String lookupKey5;
  public static final String lookupKey6;
  public static final String lookupKey7;
  public static final String lookupKey8;
  public static final String lookupKey9;
  public static final String lookupKey10;
  public static final String lookupKey11;
  public static final String lookupKey12;
  public static final String lookupKey13;
  public static final String lookupKey14;
  public static final String lookupKey15;
  public static final String lookupKey16;
  public static final String lookupKey17;
  public static final String lookupKey18;

  static {
    lookupKey0 = decode("");
    lookupKey18 = decode("");
    lookupKey5 = decode("");
    lookupKey8 = decode("");
    lookupKey7 = decode("");
    lookupKey4 = decode("");
    lookupKey9 = decode("");
    lookupKey11 = decode("");
    lookupKey12 = decode("");
    lookupKey13 = decode("");
    lookupKey15 = decode("");
    lookupKey16 = decode("");
    lookupKey1 = decode("");
    lookupKey3 = decode("");
    lookupKey10 = decode("");
    lookupKey6 = decode("");
    lookupKey14 = decode("");
    lookupKey2 = decode("");
    lookupKey17 = decode("");
  }

  // Undoes the repeating five-byte XOR applied to the stored text
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    char[] buffer = chars;

    for(int i = 0; length > i; ++i) {
      char[] target = buffer;
      int index = i;
      char ch = buffer[i];
      byte key;
      // The key repeats every five characters, so positions 0, 5, 10 and so on share one value.
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 41;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 24;
      }

      // XOR with the same value is its own inverse, so applying the same five keys again restores
      // the stored text.
      target[index] = (char)(ch ^ key);
    }

    // Interning makes equal decoded constants share a single String instance.
    return (new String(buffer)).intern();
  }
}
