/**
 * Copies rows of a Record into a DataTable, one table row per distinct id, and writes back into
 * each record row the id of the table row it was merged into. An id is read from an id column in
 * the record when useIndexMap is set; otherwise it is derived from a pair of key columns and
 * numbered from 1 by indexMap. cellIndexMap then remembers which table row each id already owns,
 * so repeated calls keep merging into the same rows. fillSeries writes into the two Int columns
 * the constructor adds to the table.
 */
public class SeriesFiller {
   public DataTable table;
   /**
    * Starts at 1000 and grows by one for each table row that fillSeries adds.
    */
   public int limit = 1000;
   public int xColumn;
   public int yColumn;
   /**
    * Maps an id to the table row created for it, so a later row with the same id reuses that row
    * instead of adding a new one.
    */
   protected ChannelData<Integer> cellIndexMap;
   protected IntKeyMap valueCounter;
   protected Lookup seenKeys;
   protected boolean useIndexMap;
   /**
    * Maps a (first key, second key) pair to the id assigned to it; it is used only when
    * useIndexMap is false.
    */
   protected ChannelData<Integer> indexMap;
   /**
    * Next id to hand out for an unseen key pair; ids start at 1 and each is handed out only once.
    */
   protected int nextIndex;
   /**
    * Parallel arrays with one slot per copied column: the destination table column, the source
    * column index in the record, and its type. They start with 60 slots and are enlarged by
    * fillSeries when the record has more columns.
    */
   protected int[] columnIds;
   protected int[] columnIndices;
   protected ColumnType[] columnTypes;
   /**
    * When true, every record row is merged regardless of its flag column value.
    */
   public boolean skipped;
   private static final String[] strings;

   public SeriesFiller(DataTable table, boolean useIndexMap) {
      this.cellIndexMap = new ChannelData<>();
      this.valueCounter = new IntKeyMap(1);
      this.seenKeys = new Lookup();
      this.indexMap = new ChannelData<>();
      this.nextIndex = 1;
      this.columnIds = new int[60];
      this.columnIndices = new int[60];
      this.columnTypes = new ColumnType[60];
      this.skipped = false;

      try {
         this.useIndexMap = useIndexMap;
         this.table = table;
         // If adding a column throws, the error is only logged, and xColumn or yColumn keeps its
         // default of 0.
         this.xColumn = this.table.addColumn(strings[1], ColumnType.Int);
         this.yColumn = this.table.addColumn(strings[0], ColumnType.Int);
      } catch (Exception e) {
         ErrorLog.log(e);
      }

   }

   public void fillSeries(Record record) {
      boolean stop = FileConfig.stopFlag;

      try {
         Filter metadata = record.getFilter();
         int keyColumn = -9999;
         int secondKeyColumn = -9999;
         // With the index map, a record lacking the id column is skipped entirely; without it, the
         // two key columns are located so that ids can be derived from them.
         if (!stop) {
            if (this.useIndexMap) {
               if (!metadata.contains(strings[0], strings[0])) {
                  return;
               }
            } else {
               keyColumn = metadata.indexOf(strings[0], strings[4]);
               secondKeyColumn = metadata.indexOf(strings[0], strings[6]);
            }
         }

         metadata.indexOf(strings[3], strings[7]);
         metadata.indexOf(strings[3], strings[2]);
         int flagColumn = -9999;
         // The flag column is optional; without it, every row counts as flagged with 1.
         boolean hasFlagColumn = record.getFilter().contains(strings[3], strings[5]);
         int idColumn = -9999;
         if (!stop) {
            if (hasFlagColumn) {
               flagColumn = record.getFilter().indexOf(strings[3], strings[5]);
            }

            idColumn = metadata.addColumn(strings[0], strings[0], ColumnType.Int);
         }

         int firstTargetColumn = metadata.addColumn(strings[0], strings[1], ColumnType.Int);
         int secondTargetColumn = metadata.addColumn(strings[3], strings[1], ColumnType.Int);
         int copyCount = 0;
         // The new capacity is the column count plus ten. It is checked after the new columns were
         // added, so the copy loop stays within the arrays.
         if (!stop && this.columnIds.length < metadata.size()) {
            this.columnIds = new int[metadata.size() + 10];
            this.columnIndices = new int[metadata.size() + 10];
            this.columnTypes = new ColumnType[metadata.size() + 10];
         }

         for (int index = 0; index < metadata.size(); ++index) {
            Column column = metadata.getColumn(index);
            if (stop) {
               break;
            }

            // only columns of the matching group are copied into the table
            if (column.group.equalsIgnoreCase(strings[0])) {
               // Records where to read the value in the record and where to write it in the table,
               // with one entry for each copied column.
               this.columnIndices[copyCount] = column.index;
               this.columnTypes[copyCount] = column.type;
               this.columnIds[copyCount] = this.table.addColumn(column.name, column.type);
               ++copyCount;
            }
         }

         for (int rowIndex = 0; rowIndex < record.size(); ++rowIndex) {
            Row row = record.getEntry(rowIndex).getRow();
            if (stop) {
               return;
            }

            int id;
            if (this.useIndexMap) {
               id = row.getInt(idColumn);
            } else {
               int firstKey = row.getInt(keyColumn);
               int secondKey = row.getInt(secondKeyColumn);
               // Ids follow the first appearance of each key pair: the pairs (3,7), (5,2), (3,7)
               // get ids 1, 2, 1.
               if (this.indexMap.containsPair(firstKey, secondKey)) {
                  id = this.indexMap.getPair(firstKey, secondKey);
               } else {
                  id = this.nextIndex;
                  this.indexMap.putPair(new Integer(id), firstKey, secondKey);
                  ++this.nextIndex;
               }

               row.setInt(idColumn, id);
            }

            int flagValue = 1;
            if (flagColumn >= 0) {
               flagValue = row.getInt(flagColumn);
            }

            int target = -9999;
            // A row whose flag is not 1 is left unmerged unless skipped is set, and its target
            // stays -9999.
            if (this.skipped || flagValue == 1) {
               if (!this.cellIndexMap.containsKey(id)) {
                  target = id;
                  // This is the first row seen for this id. Int and Short columns are copied
                  // through getInt and setInt, and every other type goes through getDouble and
                  // setDouble.
                  int newRow = this.table.addRow();

                  for (int column = 0; column < copyCount; ++column) {
                     if (this.columnTypes[column] == ColumnType.Int || this.columnTypes[column] == ColumnType.Short) {
                        int intValue = row.getInt(this.columnIndices[column]);
                        this.table.setInt(newRow, this.columnIds[column], intValue);
                     } else {
                        double doubleValue = row.getDouble(this.columnIndices[column]);
                        this.table.setDouble(newRow, this.columnIds[column], doubleValue);
                     }
                  }

                  // Both new table columns hold the id, and cellIndexMap records the new row under
                  // that id.
                  this.table.setInt(newRow, this.xColumn, target);
                  this.table.setInt(newRow, this.yColumn, id);
                  this.cellIndexMap.put(new Integer(newRow), id);
                  ++this.limit;
               } else {
                  // A repeated id takes its target from the x column of the row already created
                  // for it.
                  int existingRow = this.cellIndexMap.get(id);
                  target = this.table.getInt(existingRow, this.xColumn);
                  row.setInt(secondTargetColumn, target);
               }
            }

            // Both target columns receive the id of the merged table row, or -9999 for a row that
            // was not merged.
            row.setInt(secondTargetColumn, target);
            row.setInt(firstTargetColumn, target);
         }
      } catch (Exception e) {
         ErrorLog.log(e);
      }
   }

   static {
      // Fills the eight entries in order, starting at index 0, and assigns strings only once the
      // last entry is set.
      String[] s = new String[8];
      String s1 = "";
      int i = -1;

      loop:
      while(true) {
         char[] ac = s1.toCharArray();
         int j = 0;

         for(int k = ac.length; k > j; ++j) {
            char c = ac[j];
            char c1 = switch(j % 5) {
               case 0 -> '{';
               case 1 -> '[';
               case 2 -> 'x';
               case 3 -> ')';
               default -> 'a';
            };
            ac[j] = (char)(c ^ c1);
         }

         String s2 = (new String(ac)).intern();
         switch (i) {
            case 0:
               s[1] = s2;
               s1 = "";
               i = 1;
               break;
            case 1:
               s[2] = s2;
               s1 = "";
               i = 2;
               break;
            case 2:
               s[3] = s2;
               s1 = "";
               i = 3;
               break;
            case 3:
               s[4] = s2;
               s1 = "";
               i = 4;
               break;
            case 4:
               s[5] = s2;
               s1 = "";
               i = 5;
               break;
            case 5:
               s[6] = s2;
               s1 = "";
               i = 6;
               break;
            case 6:
               s[7] = s2;
               strings = s;
               break loop;
            default:
               s[0] = s2;
               s1 = "";
               i = 0;
         }
      }

   }
}
