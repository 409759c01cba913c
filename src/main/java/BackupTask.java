/*
 * Runs a long, CPU-bound loop that sums logarithms and keeps its round and step counts in the task
 * settings. execute reads both counts, falling back to defaults when they are absent. getConfig
 * writes the current or default counts back into the settings and returns them. saveBackup saves a
 * new JobRecord under a freshly generated temporary name and stores that path in the settings.
 */
import java.io.File;

public class BackupTask extends Task {

   // Busy work: accumulates logarithms and keeps both sums below 1e10.
   @Override
   public void execute() throws Exception {
      // abortCode is read only once, before the loop, so a later change does not end this run;
      // only the stopped flag, checked once per round, can stop it.
      int abort = JobRecord.abortCode;
      int rounds = this.settings.getInt(strings[4], 2000);
      int steps = this.settings.getInt(strings[3], 1000000);
      double logSum = 0.0D;
      double log10Sum = 0.0D;

      // With the defaults of 2000 rounds and 1000000 steps, each round runs the inner body 999999
      // times, because step starts at 1 and stops before steps.
      for (int round = 1; round <= rounds && abort == 0; ++round) {
         if (this.stopped) {
            return;
         }

         for (int step = 1; step < steps; ++step) {
            // Both round and step start at 1, so the argument is at least 3 and both logarithms
            // are positive.
            double logValue = Math.log(1.0 + round + step);
            double log10Value = Math.log10(1.0 + round + step);
            logSum += logValue;
            log10Sum += log10Value;

            // The sum is divided until it is at most 1e10, so 2.5e10 becomes 2.5e9 in one pass.
            while (logSum > 1.0E10D) {
               logSum /= 10.0D;
            }

            while (log10Sum > 1.0E10D) {
               log10Sum /= 10.0D;
            }
         }
      }
   }

   @Override
   public void cleanup() {
   }

   private static final String[] strings;

   @Override
   public TaskSettings getConfig() {
      try {
         // Each count is written back as the value already read or its default; a failure is
         // logged and the settings are still returned.
         this.settings.putInt(strings[4], this.settings.getInt(strings[4], 2000));
         this.settings.putInt(strings[3], this.settings.getInt(strings[3], 1000000));
      } catch (Exception e) {
         ErrorLog.log(e);
      }

      return this.settings;
   }

   @Override
   public String getTitle() {
      return strings[0];
   }

   /**
    * Failures are logged rather than thrown, so if the save fails the path entry is never written.
    */
   public static void saveBackup(BackupTask task) {
      try {
         JobService service = JobService.getInstance();
         String directory = service.generateTempName();
         String path = directory + File.separator + strings[1];
         JobRecord.save(path, new JobRecord());
         task.getConfig().putString(strings[2], path);
      } catch (Exception e) {
         ErrorLog.log(e);
      }

   }

   // XOR-decodes the string table.
   static {
      String[] encoded = {"", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 62;
                  break;
               case 1:
                  key = 6;
                  break;
               case 2:
                  key = 24;
                  break;
               case 3:
                  key = 119;
                  break;
               default:
                  key = 96;
            }

            chars[pos] = (char) (chars[pos] ^ key);
         }

         // Each decoded entry is interned, so equal strings share one instance.
         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
