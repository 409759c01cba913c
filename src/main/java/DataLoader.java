import java.io.BufferedReader;
import java.io.FileReader;

public class DataLoader {
   private static final String[] strings;

   public static void loadSettings() {
      try {
         AppContext2 context = AppContext2.getInstance();
         loadGrid(strings[3], context.getPrimaryTable());
         loadGrid(strings[4], context.getSecondaryTable());
      } catch (Exception e) {
         ErrorLog.log(e);
      }

   }

   public static void loadGrid(String path, DataTable table) {
      boolean flag = CurveFactory.stopFlag;
      BufferedReader reader = null;

      try {
         AppContext2 context = AppContext2.getInstance();
         Lookup timeLookup = new Lookup();
         int timeColumn = table.columnIndex(strings[2]);
         int index = 0;

         while(index < table.rowCount()) {
            int time = table.getInt(index, timeColumn);
            if (!flag && timeLookup.contains(time)) {
               System.out.println(strings[1] + time);
            }

            timeLookup.put(time, index);
            ++index;
            if (flag) {
               break;
            }
         }

         int valueColumn = table.addColumn(strings[0], ColumnType.Double);
         index = 0;

         while(index < table.rowCount()) {
            table.setDouble(index, valueColumn, -9999.0D);
            ++index;
            if (flag) {
               return;
            }
         }

         reader = new BufferedReader(new FileReader(path));

         for(String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (flag) {
               reader.close();
               return;
            }

            if (line.startsWith("")) {
               // fixed-width record: key in columns 12-20, value in columns 25-35
               String timeText = line.substring(12, 20);
               String valueText = line.substring(25, 35);
               int timeValue = Integer.parseInt(timeText);
               double value = Double.parseDouble(valueText);
               if (timeLookup.contains(timeValue)) {
                  int row = timeLookup.get(timeValue);
                  table.setDouble(row, valueColumn, value);
               }
            }
         }

         reader.close();

         context.getTableEvents().columnChanged(table, strings[0]);
      } catch (Exception e) {
         ErrorLog.log(e);
         try { if (reader != null) reader.close(); } catch (Exception x) { ErrorLog.log(x); }
      }

   }

   static {
      String[] s = new String[5];
      String s1 = "";
      int i = -1;

      loop:
      while(true) {
         char[] ac = s1.toCharArray();
         int j = 0;

         for(int k = ac.length; k > j; ++j) {
            char c = ac[j];
            char c1 = switch(j % 5) {
               case 0 -> '\u0006';
               case 1 -> '\u0007';
               case 2 -> 'k';
               case 3 -> '\u001c';
               default -> 'A';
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
