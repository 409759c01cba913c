/**
 * Iteratively fits the primary and secondary correction tables against the entry table,
 * then flags both tables as updated and records the final mean error.
 */
public class GradientTrainTask extends ProcessingStep {
   /**
    * When true, each group's solve gets an iteration count from its span and config mode 2; when
    * false, it gets one iteration and mode 1.
    */
   public boolean adaptiveIterations = true;
   public int batchSize = 1;
   /**
    * Numerator for batchSize, which compute recomputes on each run as budget / (0.1 + load
    * factor), clamped to 1..20; at load factor 0, 1000 / 0.1 = 10000 is clamped to 20.
    */
   public double budget = 1000.0;
   public float learningRate = 30.0F;
   /**
    * When true, the damping tolerance is reset to maxStep at the start of every pass, replacing
    * the value adapted from the previous pass's mean error.
    */
   public boolean useFixedStep = false;
   public double maxStep = 200.0D;

   public GradientTrainTask() {
      this.enabled = true;
      this.name = strings[0];
      this.done = true;
      this.bufferSize = 512;
      this.visible = false;
      this.dirty = true;
   }

   @Override
   public boolean compute(ViewCallbacks cbs) {
      try {
         AppContext2 context = AppContext2.getInstance();
         Lattice entries = this.handle.entries;
         // A setting of 0 becomes 1, and 25 becomes 10.
         int passes = Math.min(Math.max(this.settings.getInt(strings[5], 1), 1), 10);
         // Both flags are passed to every estimate call on both tables.
         boolean strictEstimate = this.settings.getBoolean(strings[4], false);
         boolean clampEstimate = this.settings.getBoolean(strings[7], false);
         this.settings.getBoolean(strings[6], false);
         this.batchSize = (int)(this.budget / (0.1D + this.handle.config.loadFactor()));
         this.batchSize = Math.max(this.batchSize, 1);
         this.batchSize = Math.min(this.batchSize, 20);
         float upperScale = 20.0F;
         float lowerScale = upperScale - (upperScale - 5.0F) / (1 - passes);
         // Work counts each row once per pass, so progress reaches 100% only at the last row of
         // the final pass.
         double totalWork = 1.0D * (double)passes * (double)entries.rowCount();
         double processed = 0.0D;
         // Tolerance is 100 for the first pass unless useFixedStep overrides it.
         float tolerance = 100.0F;
         float meanError = 0.0F;
         this.handle.secondary.setActive(false);
         this.handle.primary.setActive(false);

         for(int pass = 1; pass <= passes; ++pass) {
            // Batch and options are fetched again on each pass; only the primary table receives
            // the batch.
            Batch batch = context.currentBatch();
            this.handle.primary.setBatch(batch);
            this.handle.primary.applyOptions(context.options());
            this.handle.secondary.applyOptions(context.options());
            cbs.setStatus(String.format(strings[3], new Object[]{Integer.valueOf(pass), Integer.valueOf(passes)}));
            this.handle.secondary.setActive(false);
            this.handle.primary.setActive(false);
            double errorSum = 0.0D;
            // Starting at 1e-10 keeps the mean-error divisions finite when no row qualifies,
            // giving a mean of 0.
            double sampleCount = 1.0E-10D;
            if (this.useFixedStep) {
               tolerance = (float)this.maxStep;
            }

            for(int row = 0; row < entries.rowCount(); ++row) {
               ++processed;
               float value = entries.getFloat((long)row, this.handle.valueColumn);
               float weight = entries.getFloat((long)row, this.handle.weightColumn);
               float measured = entries.getFloat((long)row, this.handle.measuredColumn);
               int group = entries.getInt(row, this.handle.groupColumn);
               int flag = entries.getInt(row, this.handle.flagColumn);
               // A row counts only when it is unflagged, in a selected group from 1 to groupCount,
               // and has measured in [1, 6000).
               if (flag == 0 && group >= 1 && group <= this.handle.groupCount && this.isSelected(group) && measured < 6000.0F && measured >= 1.0F) {
                  int primaryKey = entries.getInt(row, this.handle.primaryKeyColumn);
                  int secondaryKey = entries.getInt(row, this.handle.secondaryKeyColumn);
                  // Value 2 with baselines 80 and 120 gives 2000 / 100 = 20.
                  float expected = (1000.0F * value) / (0.5F * (this.handle.primary.baseline(group, primaryKey) + this.handle.secondary.baseline(group, secondaryKey)));
                  float primaryEstimate = Math.max(this.handle.primary.estimate(group, primaryKey, weight, strictEstimate, clampEstimate), 0.0F);
                  float secondaryEstimate = Math.max(this.handle.secondary.estimate(group, secondaryKey, weight, strictEstimate, clampEstimate), 0.0F);
                  float total = measured + this.handle.primary.offsets[primaryKey][group] + this.handle.primary.shifts[primaryKey][group] + this.handle.secondary.shifts[secondaryKey][group];
                  float error = Math.abs(total - secondaryEstimate - primaryEstimate - expected);
                  // Squaring the ratio weights large errors down: tolerance 100 and error 100 give
                  // 0.5 squared, which is 0.25.
                  float damping = tolerance / (tolerance + error);
                  damping *= damping;
                  // Only rows whose residual after both estimates exceeds 20 feed the gradient
                  // sums, but every qualifying row still counts toward the mean error.
                  total = total - primaryEstimate - secondaryEstimate;
                  if (total > 20.0F) {
                     // Expected 50 and residual 30 give a step of 0.02; both tables receive the
                     // same contributions, each at its own key.
                     float step = 0.001F * (expected - total);
                     this.handle.primary.gradientSum[primaryKey][group] += damping * step;
                     this.handle.primary.weightedGradientSum[primaryKey][group] += damping * value * step;
                     this.handle.primary.weightSquareSum[primaryKey][group] += damping * value * value;
                     this.handle.primary.weightSum[primaryKey][group] += damping * value;
                     this.handle.primary.normalizer[primaryKey][group] += damping;
                     this.handle.primary.errorSum[primaryKey][group] += error;
                     this.handle.primary.sampleCount[primaryKey][group] += 1.0F;
                     this.handle.secondary.gradientSum[secondaryKey][group] += damping * step;
                     this.handle.secondary.weightedGradientSum[secondaryKey][group] += damping * value * step;
                     this.handle.secondary.weightSquareSum[secondaryKey][group] += damping * value * value;
                     this.handle.secondary.weightSum[secondaryKey][group] += damping * value;
                     this.handle.secondary.normalizer[secondaryKey][group] += damping;
                     this.handle.secondary.errorSum[secondaryKey][group] += error;
                     this.handle.secondary.sampleCount[secondaryKey][group] += 1.0F;
                  }

                  ++sampleCount;
                  errorSum += (double)error;
               }

               // Status updates every 50,000 rows, starting at row 0, and shows this pass's
               // running mean error.
               if (row % 50000 == 0) {
                  cbs.setDetail(String.format(strings[1], new Object[]{Integer.valueOf(row), Long.valueOf(entries.rowCount()), Float.valueOf((float)(errorSum / sampleCount))}));
                  cbs.setProgress(100.0D * processed / totalWork);
               }
            }

            // Sums are aggregated once per pass, after every row is scanned and before any group
            // is prepared or solved.
            this.handle.primary.aggregate();
            this.handle.secondary.aggregate();

            for(int group = 1; group <= this.handle.groupCount; ++group) {
               if (!this.isSelected(group)) {
                  continue;
               }

               Config config = this.handle.config;
               // The shared config is reset and cleared for each group before both tables prepare
               // it for that group.
               config.resetDefaults();
               config.clear();
               this.handle.primary.prepare(config, group);
               this.handle.secondary.prepare(config, group);
               int defaultIterations = this.batchSize;
               int iterations;
               if (this.adaptiveIterations) {
                  // Span 30 with spacing 2 gives 2 + 2 * 15 = 32; span 100 gives 102, which is
                  // clamped to 40; a tiny span still gives at least 4.
                  iterations = Math.min(40, Math.max(4, 2 + 2 * (int)(this.handle.groupSpans[group] / config.spacing())));
                  config.setMode(2);
               } else {
                  iterations = 1;
                  config.setMode(1);
               }

               config.setStepSize(this.learningRate);
               config.setIterations(iterations);
               // Primary is solved before secondary, both with the same config.
               this.handle.primary.solve(config, group);
               this.handle.secondary.solve(config, group);
            }

            meanError = (float)(errorSum / sampleCount);
            // The next pass's tolerance is three times this mean, clamped to 10..150: a mean of 20
            // gives 60, and a mean of 2 gives 10.
            tolerance = Math.min(Math.max(3.0F * meanError, 10.0F), 150.0F);
            // Accumulators are reset only after every group of this pass has been solved.
            this.handle.primary.resetAccumulators();
            this.handle.secondary.resetAccumulators();
         }

         // Reached only when all passes finish; both tables are then flagged fitted, modified and
         // needing redraw.
         this.handle.primary.fitted = true;
         this.handle.secondary.fitted = true;
         this.handle.primary.modified = true;
         this.handle.secondary.modified = true;
         this.handle.primary.needsRedraw = true;
         this.handle.secondary.needsRedraw = true;
         // The logged mean error is the last pass's.
         Log entry = context.logService().newEntry();
         entry.setTitle(strings[8]);
         entry.setText(String.format(strings[2], new Object[]{Float.valueOf(meanError)}));
         entry.submit();
         return true;
      } catch (Exception e) {
         ErrorLog.report(e);
         this.errorMessage = e.getMessage();
         this.failed = true;
         return false;
      }
   }

   /** Whether circuit {@code group} is trained: every circuit unless a selection of ticked circuits is set. */
   private boolean isSelected(int group) {
      // The selection array is scanned linearly on each call, and this runs for every row that
      // passes the earlier checks.
      return this.selection == null || java.util.Arrays.stream(this.selection).anyMatch(chosen -> chosen == group);
   }

   /**
    * Indexed for the name, the status and detail formats, the log title and text, and the setting
    * keys.
    */
   private static final String[] strings;

   // Strings are stored XOR-masked with a repeating five-value key.
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 102;
               break;
            case 2:
               key = 107;
               break;
            case 3:
               key = 80;
               break;
            default:
               key = 43;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
