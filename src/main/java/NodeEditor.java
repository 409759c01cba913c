import javax.swing.JComponent;

public class NodeEditor
  extends BaseExporter
  implements NodeListener
{
  protected Record currentNode = null;
  private static final String[] messages = decode(new String[] { "", "", "", "", "", "", "", "" }, new int[] { 74, 85, 61, 7, 66 });
  
  public NodeEditor()
  {
    try
    {
      this.displayName = messages[3];
      this.typeName = messages[5];
      this.description = messages[4];
      this.initialized = true;
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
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
  
  @Override
  public String getTitle()
  {
    return messages[0];
  }
  
  public void setValue(Object obj) {}
  
  @Override
  public void reset() {}
  
  @Override
  public boolean isReadOnly()
  {
    return false;
  }
  
  @Override
  public JComponent createComponent()
    throws Exception
  {
    try
    {
      throw new Exception(messages[6]);
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
      throw ex;
    }
  }
  
  protected void loadNode(Record node)
    throws Exception
  {
    int mode = NodePluginFlags.mode;
    try
    {
      this.currentNode = node;
      boolean ok = NodeUtil.isValid(node);
      if ((mode != 0) || (!ok))
      {
        if (mode == 0) {
          this.valid = false;
        }
        this.statusMessage = messages[7];
      }
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
      
      this.valid = false;
      this.statusMessage = ex.getMessage();
    }
    try
    {
      if (AppContext2.flag != 0) {
        NodePluginFlags.mode = mode + 1;
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public int getPriority()
  {
    return 1;
  }
  
  public boolean isEnabled(int nodeIndex)
    throws Exception
  {
    try
    {
      int i = nodeIndex;
      if (NodePluginFlags.mode != 0) {
        return (i & 0x1) != 0;
      }
      int j = i;
      if (j == 0) {
        try
        {
          return this.currentNode != null;
        }
        catch (Exception ex)
        {
          throw ex;
        }
      }
      j = 0;
      
      return
        (j & 0x1) != 0;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
  
  public String getLabel(int nodeIndex)
    throws Exception
  {
    try
    {
      if (nodeIndex == 0) {
        return messages[1];
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
    return messages[2];
  }
  
  @Override
  public Record getNode(int nodeIndex)
    throws Exception
  {
    try
    {
      if (nodeIndex == 0) {
        return this.currentNode;
      }
      return null;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }
}
