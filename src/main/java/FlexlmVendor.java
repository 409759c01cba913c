import com.macrovision.flexlm.FlexlmConstants;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;
import com.macrovision.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class FlexlmVendor
  extends VendorInfo
  implements FlexlmConstants
{
  private static final String[] strings = decode(new String[] { "", "", "", "" }, new int[] { 24, 52, 69, 101, 31 });
  
  public FlexlmVendor()
    throws FlexlmException
  {}
  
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
  
  public String getVendorName()
  {
    return strings[0];
  }
  
  public PublicKey getPublicKey(int keyType)
  {
    switch (keyType)
    {
    case 3: 
      return new FlexlmPublicKey(getVendorName(), strings[2]);
    case 4: 
      return new FlexlmPublicKey(getVendorName(), strings[1]);
    case 2: 
      return new FlexlmPublicKey(getVendorName(), strings[3]);
    }
    return null;
  }
  
  // Vendor encryption seeds go here.
  public int[] getEncryptionSeeds()
  {
    return new int[] { 0, 0 };
  }
  
  public int getDefaultStrength()
  {
    return 3;
  }
  
  public int[] getVendorKeys()
  {
    return new int[0];
  }
  
  // Vendor CRO keys go here.
  public int[] getCroKeys()
  {
    return new int[] { 0, 0 };
  }
}
