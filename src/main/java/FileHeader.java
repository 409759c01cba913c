/*
 * Reads and writes a fixed binary header at the file's current position. The layout is a magic
 * int, a version int of 1000, then width, height, count and offset as ints, then a long timestamp,
 * for 32 bytes in all. The reading constructor checks the magic and version before it fills the
 * fields, and save writes them in the same order. Failures are reported to ErrorLog and rethrown.
 */
import java.io.RandomAccessFile;

public class FileHeader
{
  /**
   * Written first by save and compared first when reading.
   */
  protected int magic = 54564565;
  public int width;
  public int height;
  public int count = 0;
  
  /**
   * Stays -9999 when the header is built from dimensions alone.
   */
  public int offset = -9999;
  
  public long timestamp = -9999L;
  private static final String[] lookupStrings;
  
  static
  {
    String[] encoded = { "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }
  
  // Each character is XORed with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 43;
        break;
      case 1: 
        key = 23;
        break;
      case 2: 
        key = 11;
        break;
      case 3: 
        key = 109;
        break;
      default: 
        key = 56;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }

  public FileHeader(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
  
  public FileHeader(RandomAccessFile file)
    throws Exception
  {
    // With a nonzero SpecialFlags.level, only the first int is consumed, failureCount rises, and
    // an exception is thrown.
    int flag = SpecialFlags.level;
    try
    {
      int value = file.readInt();
      if (flag == 0)
      {
        // A magic mismatch and a version other than 1000 throw with different messages.
        if (value != this.magic) throw new Exception(lookupStrings[1]);
        value = file.readInt();
        if (value == 1000)
        {
          this.width = file.readInt();
          this.height = file.readInt();
          this.count = file.readInt();
          this.offset = file.readInt();
          this.timestamp = file.readLong();
          return;
        }
      }
      else
      {
        AppContext2.failureCount++;
      }
      throw new Exception(lookupStrings[0]);
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);throw exception;
    }
  }
  
  /**
   * With SpecialFlags.level at zero, this writes 32 bytes, matching what the reading constructor
   * expects. Otherwise it writes only magic, version and timestamp, which is 16 bytes.
   */
  public void save(RandomAccessFile file)
    throws Exception
  {
    try
    {
      int i = 1000;
      file.writeInt(this.magic);
      file.writeInt(i);
      if (SpecialFlags.level == 0)
      {
        if (i == 1000)
        {
          file.writeInt(this.width);
          file.writeInt(this.height);
          file.writeInt(this.count);
          file.writeInt(this.offset);
        }
        else {
          return; }
      }
      file.writeLong(this.timestamp);
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);throw exception;
    }
  }
}
