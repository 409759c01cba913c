/*
 * Loads an index of headers from three files under a directory and fills a record column with
 * integers read from a postings file for one group and channel. The constructor checks that all
 * three files exist, loads the store from the data file, then reads a versioned list of headers
 * from the index file. Each header is registered in the lookup under its width and height and
 * later looked up by group and channel ids. fillColumn uses a header's offset and count to load
 * the matching rows into the record, then copies the postings into a new int column.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PostingIndex {
   protected String directory;
   protected String dataPath;
   protected String indexPath;
   protected String postingsPath;
   protected boolean loaded;
   protected Store deletedSet;
   /**
    * Scratch row positions reused across fillColumn calls; the array is replaced with count + 100
    * slots when a header needs more than its length.
    */
   protected int[] rowIndices;
   protected ChannelData<FileHeader> lookup;
   protected ArrayList<FileHeader> entries;

   public boolean getLoaded() {
      return this.loaded;
   }

   /**
    * A missing file, an invalid store or an index version other than 1000 returns early with
    * loaded false. An exception is reported, closes the index file if it is open, and also leaves
    * loaded false.
    */
   public PostingIndex(String directory) {
      this.directory = "";
      this.dataPath = "";
      this.indexPath = "";
      this.postingsPath = "";
      this.loaded = false;
      this.deletedSet = new Store();
      this.rowIndices = new int[200];
      this.lookup = new ChannelData();
      this.entries = new ArrayList<>();
      RandomAccessFile file = null;

      try {
         this.directory = directory;
         this.dataPath = this.directory + "" + strings[5];
         this.indexPath = this.directory + "" + strings[3];
         this.postingsPath = this.directory + "" + strings[4];
         if(!FileUtil.exists(this.dataPath)) {
            return;
         }

         if(!FileUtil.exists(this.indexPath)) {
            return;
         }

         if(!FileUtil.exists(this.postingsPath)) {
            return;
         }

         this.deletedSet.load(this.dataPath);
         if(!this.deletedSet.isValid()) {
            return;
         }

         file = new RandomAccessFile(this.indexPath, strings[2]);
         int version = file.readInt();
         if(version != 1000) {
            file.close();
            return;
         }

         // Each of the count headers is read from the file in sequence by its constructor.
         int count = file.readInt();

         for(int index = 0; index < count; ++index) {
            this.entries.add(new FileHeader(file));
         }

         file.close();

         int position = 0;

         // loaded is set only after every header is registered.
         while(true) {
            if(position >= this.entries.size()) {
               this.loaded = true;
               return;
            }

            FileHeader header = this.entries.get(position);
            this.lookup.put(header, header.width, header.height);
            ++position;
         }
      } catch (Exception e) {
         ErrorLog.report(e);
         try { if(file != null) file.close(); } catch (Exception x) { ErrorLog.report(x); }
      }

   }

   /**
    * Group and channel pairs with no entry leave the record untouched; errors are reported, not
    * thrown.
    */
   public void fillColumn(Record record, int groupId, int channelId) {
      RandomAccessFile file = null;
      try {
         FileHeader header;
         if(this.hasEntry(groupId, channelId)) {
            header = this.lookup.get(groupId, channelId);
            int start = 0;
            if(this.rowIndices.length < header.count) {
               this.rowIndices = new int[header.count + 100];
            }

            for(int index = start; index < header.count; ++index) {
               // Positions are absolute: offset 100 and count 3 give 100, 101 and 102.
               this.rowIndices[index] = index + header.offset;
            }

            this.deletedSet.loadRows(record, this.rowIndices, header.count, false, true);
            ByteBuffer buffer = Buffers.allocate(0, 1000 + 4 * header.count);
            file = new RandomAccessFile(this.postingsPath, strings[2]);
            // Postings are 4-byte ints, so offset 100 starts at byte 400; casting before
            // multiplying keeps large offsets from overflowing int.
            file.seek((long) header.offset * 4);
            file.read(buffer.array(), 0, 4 * header.count);
            file.close();
            int column = record.schema().addColumn(strings[1], strings[0], ColumnType.Int);

            // Row i takes the int at byte i * 4 of the buffer.
            for(int row = 0; row < record.rowCount(); ++row) {
               int value = buffer.getInt(row * 4);
               record.row(row).values().setInt(column, value);
            }

         }
      } catch (Exception e) {
         ErrorLog.report(e);
         try { if(file != null) file.close(); } catch (Exception x) { ErrorLog.report(x); }
      }
   }

   /**
    * Lookup exceptions are reported and treated as absent.
    */
   public boolean hasEntry(int groupId, int channelId) {
      try {
         return this.lookup.contains(groupId, channelId);
      } catch (Exception e) {
         ErrorLog.report(e);
         return false;
      }
   }

   private static final String[] strings;

   // Strings are stored XOR-masked with a repeating five-value key.
   static {
      String[] encoded = new String[]{"", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 23;
               break;
            case 1:
               key = 36;
               break;
            case 2:
               key = 8;
               break;
            case 3:
               key = 116;
               break;
            default:
               key = 67;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
