/*
 * Builds a projected surface from side and top trace data. The surface is either passed to a
 * listener or written to a file in batches. renderViews loads, filters, sorts, lights and
 * processes the front, side and top views, then projectPoints combines each side and top column
 * into surface values using two rotation angles and a per-column header angle. exportFile repeats
 * the side and top load and the projection 20000 traces at a time, copying surface samples after
 * each trace header before writing. Each method reads the static cancelled flag once at its start.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JProgressBar;

public class VolumeExporter {

   public void exportFile(JProgressBar bar) throws Exception {
      // cancelled is copied once, so setting it after the export starts does not stop this call.
      boolean stop = cancelled;
      RandomAccessFile file = null;

      try {
         this.sideData.setSchema(this.colorMap);
         this.topData.setSchema(this.colorMap);
         bar.setValue(0);
         int traceCount = this.sideData.getTraceCount();
         // Batches cover traces in fixed chunks; with 45000 traces they are 0-19999, 20000-39999
         // and 40000-44999.
         int batchSize = 20000;
         int start = 0;
         file = new RandomAccessFile(this.filePath, strings[1]);
         // The file begins with 3200 text-header bytes and 400 binary-header bytes; a shorter
         // header array makes these writes throw.
         file.write(this.sideData.getTextHeader(), 0, 3200);
         file.write(this.sideData.getBinaryHeader(), 0, 400);
         // The buffer holds one full batch of traces plus 100000 spare bytes, sized from the side
         // data's trace size.
         ByteBuffer buffer = ByteBuffer.allocate(100000 + batchSize * this.sideData.getTraceSize());
         int sampleCount = this.sideData.getSampleCount();
         float[] samples = new float[sampleCount];
         // Each float sample is encoded into four bytes.
         byte[] bytes = new byte[4 * sampleCount];

         while (start < traceCount) {
            if (stop) {
               file.close();
               return;
            }

            // end is clamped to the last trace, so the final batch can be shorter than batchSize.
            int end = start + batchSize - 1;
            if (end >= traceCount) {
               end = traceCount - 1;
            }

            int count = end - start + 1;
            long loadStart = System.currentTimeMillis();
            this.sideView.third.reset(false);
            this.sideData.load(this.sideView.third, start, count, true, true);
            // Side data is loaded into the buffer before the surface samples are copied in, so
            // each trace's bytes from offset 240 onward end up holding surface values.
            this.sideData.initBuffer(buffer);
            this.topView.third.reset(false);
            this.topData.load(this.topView.third, start, count, true, true);
            NodeUtil.normalize(this.sideView.third);
            NodeUtil.normalize(this.topView.third);
            long loadTime = System.currentTimeMillis() - loadStart;
            long projectStart = System.currentTimeMillis();
            // A null listener makes projectPoints rebuild the surface from the freshly loaded side
            // and top records without notifying anyone.
            this.projectPoints(null, 0);
            long projectTime = System.currentTimeMillis() - projectStart;
            long copyStart = System.currentTimeMillis();

            for (int trace = 0; trace < count; ++trace) {
               // Sample data follows the 240-byte trace header.
               int offset = trace * this.sideData.getTraceSize() + 240;
               // The surface column index is the trace's position within the current batch, not
               // its absolute trace number.
               this.surface.getColumn(trace).getData().read(samples);
               FloatCodec.encode(bytes, samples, sampleCount);
               byte[] target = buffer.array();

               // The bytes go straight into the backing array, so the buffer's position is never
               // moved.
               for (int pos = 0; pos < 4 * sampleCount; ++pos) {
                  target[pos + offset] = bytes[pos];
               }
            }

            long copyTime = System.currentTimeMillis() - copyStart;
            System.currentTimeMillis();
            // Only count full traces are written, so the spare bytes stay out of the file; each
            // write lands after the headers and the previous batches.
            file.write(buffer.array(), 0, count * this.sideData.getTraceSize());
            // start grows by the full batch size, so after a short final batch it passes
            // traceCount; 45000 traces report 60000 in the last message.
            start += batchSize;
            // The format receives the new start and the load, projection and copy times in
            // milliseconds.
            String message = String.format(strings[0], new Object[]{Integer.valueOf(start), Integer.valueOf((int)loadTime), Integer.valueOf((int)projectTime), Integer.valueOf((int)copyTime)});
            System.out.println(message);
         }

         file.close();
         bar.setValue(0);
      } catch (Exception e) {
         e.printStackTrace();
         // The file is closed and the exception rethrown; the progress bar is reset only on
         // success.
         if (file != null) file.close();
         throw e;
      }

   }

   public void projectPoints(MouseEvent2 listener, int index) throws Exception {
      // cancelled is checked per column, so a cancelled run leaves a partly written surface and
      // skips the listener update.
      boolean stop = cancelled;

      try {
         Record side = this.sideView.third;
         Record top = this.topView.third;
         // The surface starts as a copy of the side record, so it has the same columns and
         // headers, and the data of each column is overwritten below.
         this.surface = side.copy();
         // The same key is looked up in all three records, but only the side record's header value
         // feeds the angle.
         int sideKey = side.getKeys().indexOf(strings[3], strings[2]);
         int topKey = top.getKeys().indexOf(strings[3], strings[2]);
         int surfaceKey = this.surface.getKeys().indexOf(strings[3], strings[2]);
         float cosX = (float)Math.cos(this.rotationX);
         float sinX = (float)Math.sin(this.rotationX);
         float cosY = (float)Math.cos(this.rotationY);
         float sinY = (float)Math.sin(this.rotationY);

         for (int column = 0; column < side.size(); ++column) {
            RecordEntry sideColumn = side.getColumn(column);
            RecordEntry topColumn = top.getColumn(column);
            RecordEntry surfaceColumn = this.surface.getColumn(column);
            double angle = sideColumn.getHeader().getDouble(sideKey);
            topColumn.getHeader().getDouble(topKey);
            surfaceColumn.getHeader().getDouble(surfaceKey);
            // Adding pi flips the sign of both cosine and sine, which negates every projected
            // value.
            angle += Math.PI;
            float cosAngle = (float)Math.cos(angle);
            float sinAngle = (float)Math.sin(angle);
            if (stop) {
               return;
            }

            // The scratch arrays are reallocated only when the side column's length changes; ys
            // takes the side length, so the top column is read into an array of that size.
            if (this.xs.length != sideColumn.getData().length()) {
               this.xs = new float[sideColumn.getData().length()];
               this.ys = new float[sideColumn.getData().length()];
               this.zs = new float[sideColumn.getData().length()];
            }

            sideColumn.getData().read(this.xs);
            topColumn.getData().read(this.ys);

            // With rotationX 1.57 and rotationY 0, the projection is about y*cosAngle + x*sinAngle
            // after scaling by 1000; x = 0.001, y = 0.002 and header angle 0 give about -2.
            for (int i = 0; i < this.xs.length; ++i) {
               float x = 1000.0F * this.xs[i];
               float y = 1000.0F * this.ys[i];
               float xCos = x * cosX;
               float xSin = x * sinX;
               float yCos = y * cosY;
               float ySin = y * sinY;
               float sumCos = xCos + yCos;
               float sumSin = xSin + ySin;
               this.zs[i] = sumCos * cosAngle + sumSin * sinAngle;
            }

            surfaceColumn.getData().write(this.zs, this.zs.length);
         }

         // The listener is told about the surface only when one is given; export passes null.
         if (listener == null) {
            return;
         }

         listener.update(index, this.surface);
      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }

   }

   public void renderViews(MouseEvent2 listener, int start, int count) throws Exception {
      try {
         // Order matters: the side and top views must be processed first because projectPoints
         // reads their third records; listener must be non-null because renderView calls it
         // unconditionally.
         this.renderView(listener, start, count, 0, this.frontView, this.frontData);
         this.renderView(listener, start, count, 1, this.sideView, this.sideData);
         this.renderView(listener, start, count, 2, this.topView, this.topData);
         this.projectPoints(listener, 3);
      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }

   }

   public void renderView(MouseEvent2 listener, int start, int count, int index, SeriesSet view, Store data) throws Exception {
      try {
         // Data is loaded into first, filtered and sorted by table keys, copied into a freshly
         // reset third, lit, and then replaced by the processed result.
         data.setSchema(this.colorMap);
         view.first.reset(false);
         data.load(view.first, start, count, true, true);
         view.third.reset(true);
         NodeUtil.filterBy(view.first, strings[5]);
         NodeUtil.sortBy(view.first, strings[4]);
         view.first.copyTo(view.third);
         this.lighting.apply(view.third);
         // Reassigning third means later projections use the processed record, not the copy.
         view.third = this.renderer.process(view.third);
         listener.update(index, view.third);
      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }

   }

   public VolumeExporter() {
      // If cancelled is already set at construction, a shared counter is incremented.
      boolean stop = cancelled;
      this.surface = new Record();
      this.frontView = new SeriesSet(this);
      this.sideView = new SeriesSet(this);
      this.topView = new SeriesSet(this);
      this.frontData = new Store();
      this.sideData = new Store();
      this.topData = new Store();
      this.colorMap = new ColumnSchema();
      this.renderer = AppContext2.getSession();
      this.lighting = new NodeEditor();
      this.finished = false;
      // 1.57 is close to pi/2, so the default projection weights x by sine and y by cosine.
      this.rotationX = 1.57D;
      this.rotationY = 0.0D;
      // These length-2 scratch arrays are replaced on the first projection unless the columns have
      // exactly two values.
      this.xs = new float[2];
      this.ys = new float[2];
      this.zs = new float[2];
      this.filePath = "";
      if (stop) {
         ++AppContext2.counter;
      }

   }

   public Record surface;
   public SeriesSet frontView;
   public SeriesSet sideView;
   public SeriesSet topView;
   public Store frontData;
   public Store sideData;
   public Store topData;
   public ColumnSchema colorMap;
   public Session renderer;
   public NodeEditor lighting;
   public boolean finished;
   public double rotationX;
   public double rotationY;
   protected float[] xs;
   protected float[] ys;
   protected float[] zs;
   public String filePath;
   /**
    * Shared by every instance; each method samples it once on entry.
    */
   public static boolean cancelled;
   private static final String[] strings;

   // XOR-decodes the string table.
   static {
      String[] encoded = {"", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
            case 0:
               key = 93;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 91;
               break;
            default:
               key = 57;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         // Each decoded entry is interned, so equal strings share one instance.
         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
