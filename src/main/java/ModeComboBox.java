import javax.swing.JComboBox;

public class ModeComboBox
  extends JComboBox<String>
{
  private static final String[] itemStrings = decode(new String[] { "", "", "" }, new int[] { 105, 25, 18, 127, 76 });
  final ModeProvider provider;
  
  public ModeComboBox(ModeProvider modeProvider)
  {
    this.provider = modeProvider;
    addItem(itemStrings[0]);
    addItem(itemStrings[1]);
    addItem(itemStrings[2]);
  }
  
  // Decodes the XOR-obfuscated string table.
  private static String[] decode(String[] encoded, int[] key)
  {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = ((char)(chars[j] ^ key[(j % key.length)]));
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
  
  public Flag getSelectedMode()
  {
    return Flag.values()[getSelectedIndex()];
  }
}
