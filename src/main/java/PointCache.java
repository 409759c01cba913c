/*
 * Serves fixed-size point records from a data file, found through an index file that sits next to
 * it. The constructor reads the index header (version 1000, point count, record size, entry count)
 * and its entries, then keys each entry by domain and descType; loaded becomes true only if all of
 * that succeeds. render looks up an entry, reads its block of records in one read, scales each
 * record's 16-bit samples into floats, and adds one record column per record, carrying the
 * record's power, power error and serial row.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PointCache {
  protected ChannelData<CacheEntry> index = new ChannelData();
  
  protected ArrayList<CacheEntry> entries = new ArrayList();
  
  protected String basePath = "";
  protected String dataPath = "";
  protected String indexPath = "";
  protected boolean loaded = false;
  
  public boolean isLoaded() {
    return this.loaded;
  }
  
  protected int recordSize;
  protected int pointCount;
  /**
   * This scratch array is reused across render calls and grows, with 100 spare slots, only when a
   * record has more points than it can hold.
   */
  protected float[] values = new float[1000];
  
  public PointCache(String p) {
    this.basePath = "";
    this.dataPath = "";
    this.indexPath = "";
    RandomAccessFile f = null;
    try {
      this.basePath = p;
      this.dataPath = (this.basePath + "" + strings[4]);
      this.indexPath = (this.basePath + "" + strings[5]);
      // If either file is missing, loaded stays false and no error is logged.
      if (!FileUtil.exists(this.dataPath) || !FileUtil.exists(this.indexPath)) {
        return;
      }
      f = new RandomAccessFile(this.indexPath, strings[0]);
      int version = f.readInt();
      // Any other version leaves the cache unloaded.
      if (version != 1000) {
        f.close();
        return;
      }
      this.pointCount = f.readInt();
      this.recordSize = f.readInt();
      int entryCount = f.readInt();
      for (int i = 0; i < entryCount; i++) {
        this.entries.add(new CacheEntry(f));
      }
      
      f.close();
      for (CacheEntry entry : this.entries) {
        this.index.put(entry, entry.domain, entry.descType);
      }
      
      this.loaded = true;
    }
    catch (Exception e) {
      ErrorLog.log(e);
      try { if (f != null) f.close(); } catch (Exception x) { ErrorLog.log(x); }
    }
  }
  
  public void render(Record rec, int domain, int descType) {
    RandomAccessFile f = null;
    try {
      if (!hasEntry(domain, descType)) return;
      CacheEntry d = this.index.get(domain, descType);
      int bytesToRead = d.count * this.recordSize;
      // The pooled buffer gets 10000 spare bytes beyond the block being read.
      ByteBuffer buffer = BufferPool.acquire(0, bytesToRead + 10000);
      f = new RandomAccessFile(this.dataPath, strings[0]);
      // Casting to long before the multiply keeps large start offsets from overflowing int.
      f.seek((long) d.start * this.recordSize);
      f.read(buffer.array(), 0, bytesToRead);
      f.close();
      // The serial-row column is added once, before the loop, and each new column's attribute row
      // then gets its record's source serial row.
      int serialRow = rec.getAttributeTable().addColumn(strings[2], strings[1], ColumnType.Int);
      for (int i = 0; i < d.count; i++) {
        // Record layout: int domain at 0, int descType at 4, int serial row at 8, int point count
        // at 12, float power at 16, float power error at 20, float scale divisor at 24, and short
        // samples from byte 40; for record 2 with a record size of 200, the serial row is read at
        // 408.
        int curSerialRow = buffer.getInt(i * this.recordSize + 8);
        int curDomain = buffer.getInt(i * this.recordSize + 0);
        int curDescType = buffer.getInt(i * this.recordSize + 4);
        if ((curDomain == domain) && (curDescType == descType)) {
          try {
            int pointCount = buffer.getInt(i * this.recordSize + 12);
            // Samples are divided by the stored float, so a short of 500 with a divisor of 250
            // becomes 2.0.
            float impulseScale = 1.0F / buffer.getFloat(i * this.recordSize + 24);
            float power = buffer.getFloat(i * this.recordSize + 16);
            float powerError = buffer.getFloat(i * this.recordSize + 20);
            int pointOffset = i * this.recordSize + 40;
            if (this.values.length < pointCount) this.values = new float[pointCount + 100];
            for (int j = 0; j < pointCount; j++) {
              this.values[j] = (impulseScale * buffer.getShort(pointOffset + 2 * j));
            }
            

            RecordEntry col = rec.newColumn();
            col.getSamples().setValues(this.values, pointCount);
            col.getSamples().setPower(power);
            col.getSamples().setPowerError(powerError);
            

            col.getAttributeRow().setInt(serialRow, curSerialRow);
          } catch (Exception e) {
            throw e;
          }
        } else {
          // A record whose key differs from the requested one stops the loop; columns already
          // added stay, and the error is only logged.
          throw new Exception(strings[3]);
        }
      }
    } catch (Exception e) {
      ErrorLog.log(e);
      try { if (f != null) f.close(); } catch (Exception x) { ErrorLog.log(x); }
    }
  }
  
  public boolean hasEntry(int domain, int descType) {
    try {
      return this.index.contains(domain, descType);
    }
    catch (Exception e) {
      ErrorLog.log(e);
    }
    // A failed lookup is logged and reported as no entry.
    return false;
  }
  
  private static final String[] strings;
  
  static {
    // Strings are stored XOR-masked and decoded once at class load.
    String[] encoded = { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 68;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 34;
          break;
        case 3:
          mask = 62;
          break;
        default:
          mask = 62;
          break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
