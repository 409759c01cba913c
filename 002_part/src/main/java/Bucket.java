public class Bucket {
   public int index;
   public int count;
   public int flags;
   public long[] values;
   public long timestamp;
   final Table owner;

   public Bucket(Table table, int index) {
      this.owner = table;
      this.count = 0;
      this.flags = 0;
      this.timestamp = 0L;
      this.index = index;
   }
}
