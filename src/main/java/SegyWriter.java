/*
 * Writes seismic traces to a file laid out as SEG-Y: a 3200-byte text header and a 400-byte binary
 * header, then for each trace a 240-byte trace header followed by its samples. writeHeaders must
 * run first, because it creates the file, clamps sampleCount and sampleInterval, and sets written;
 * without that flag writeTraces returns at once. writeTraces, called directly or through save,
 * appends to the end of the file, so repeated calls add more traces and traceSequence keeps
 * counting across them. Flags read from the source's properties decide which traces are skipped.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SegyWriter  {
	public SegyWriter() { }	
	
	/**
	 * Always resamples onto sampleInterval; any exception is printed and not rethrown.
	 */
	public void save(ConnectionInfo source) {
		try {
			writeTraces(source, true); 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Appends every trace of source that is not skipped. With resample true, each trace is
	 * resampled from its own start time and interval onto sampleInterval; with false, its first
	 * sampleCount stored values are written as they are. Any exception is printed and the stream
	 * is closed.
	 */
	public void writeTraces(ConnectionInfo source, boolean resample) {
		RandomAccessFile stream = null;
		try {
			// Nothing is written unless the last writeHeaders call finished, so this call must
			// follow a successful writeHeaders.
			if(!written)
				return;
			
			stream = new RandomAccessFile(this.path, stringTable[1]);

				// Seeking to the end puts new traces after the 3600 header bytes or after traces
				// from earlier calls.
				stream.seek(stream.length());

				headerBuffer.order(byteOrder);
				// -9999 marks a property the source lacks; the later >= 0 checks then leave that
				// flag false and that value unchecked.
				int valueIndexC = -9999, valueIndexB = -9999, valueIndexA = -9999;
				int flagIndexC = -9999, flagIndexB = -9999, flagIndexA = -9999;
					
				// The sample and encode buffers are made only once, on the first call, and sized
				// from sampleCount: 2 bytes per sample for shortSamples, otherwise 4.
				if(sampleCount > 0) {
					if(samples == null) {
						samples = new float[sampleCount];
					
						if(shortSamples)
							encodedBuffer = new byte[2 * sampleCount];
						else
							encodedBuffer = new byte[4 * sampleCount];
					}
				}
				headerLayout.configure(source.getProperties());
				
				
				// Each of the three value indices and three flag indices comes from a pair of
				// property names; a pair the source does not contain keeps -9999.
				if(source.getProperties().contains(stringTable[3], stringTable[5])) {
					valueIndexC = source.getProperties().getIndex(stringTable[3], stringTable[5]);
				}
				
				if(source.getProperties().contains(stringTable[7], stringTable[5])) {
					valueIndexB = source.getProperties().getIndex(stringTable[7], stringTable[5]);
				}
				
				if(source.getProperties().contains(stringTable[6], stringTable[5])) {
					valueIndexA = source.getProperties().getIndex(stringTable[6], stringTable[5]);
				}
				
				if(source.getProperties().contains(stringTable[3], stringTable[4])) {
					flagIndexC = source.getProperties().getIndex(stringTable[3], stringTable[4]);
				}
				
				if(source.getProperties().contains(stringTable[7], stringTable[4])) {
					flagIndexB = source.getProperties().getIndex(stringTable[7], stringTable[4]);
				}
				
				if(source.getProperties().contains(stringTable[6], stringTable[4])) {
					flagIndexA = source.getProperties().getIndex(stringTable[6], stringTable[4]);
				}

				ByteBuffer bb = ByteBuffers.allocate(0, encodedBuffer.length);
				
				bb.order(byteOrder);
				
				for(int t = 0; t < source.getTraceCount(); t++) {
					SeismicTrace trace = source.getTrace(t);

					boolean flagA = false;
					boolean flagB = false;
					boolean flagC = false;
					
					if(flagIndexC >= 0)
						flagC = trace.getHeader().isSet(flagIndexC);
				
					if(flagIndexB >= 0)
						flagB = trace.getHeader().isSet(flagIndexB);
					
					if(flagIndexA >= 0)
						flagA = trace.getHeader().isSet(flagIndexA);
					
					// a trace is left out when it is excluded itself or carries a flag that is enabled
					boolean skipped = trace.excluded
							|| (flagA && useFlagA)
							|| (flagB && useFlagB)
							|| (flagC && useFlagC);
				
					// The counters are updated before the skip test, so they include skipped
					// traces.
					if(flagC)
						countPrimary++;
					if(flagA)
						countSecondary++;
					if(flagB)
						countTertiary++;
					
					boolean anyFlag = flagC || flagB || flagA;
					
					// A skipped trace writes nothing and does not advance traceSequence.
					if(!skipped) {
						this.headerLayout.writeTraceHeader(trace.getHeader(), headerBuffer);

						if (anyFlag)
							headerBuffer.putShort(28, (short) 2);
						else
							headerBuffer.putShort(28, (short)1);


					// Bytes 24-27 hold the trace's 1-based index in the source, which counts
					// skipped traces, while bytes 0-7 hold traceSequence, which counts only
					// written traces; on a first call with trace 0 skipped, trace 1 gets 2 at byte
					// 24 and 1 at byte 0.
					headerBuffer.putInt(24, t + 1);
						
					headerBuffer.putInt(0, traceSequence);
					headerBuffer.putInt(4, traceSequence);
					headerBuffer.putShort(68, (short)1);
					headerBuffer.putShort(70, (short)1);

					// With useFlagD, the 16-bit value at headerOffset - 1 (byte 34 for the default
					// 35) becomes -1 if any value that is present is negative, and 1 otherwise.
					if(this.useFlagD) {
						boolean anyNegative = false;
						if(valueIndexC >= 0) {
							int value = trace.getHeader().getValue(valueIndexC);
							anyNegative = anyNegative || value < 0;
						}
						if(valueIndexA >= 0) {
							int value = trace.getHeader().getValue(valueIndexA);
							anyNegative = anyNegative || value < 0;
						}
						if(valueIndexB >= 0) {
							int value = trace.getHeader().getValue(valueIndexB);
							anyNegative = anyNegative || value < 0;
						}
						
						if(anyNegative)
							headerBuffer.putShort(headerOffset - 1, (short)-1);
						else
							headerBuffer.putShort(headerOffset - 1, (short)1);
					}
					
					
					stream.write(this.headerBuffer.array(), 0, 240);
					
					this.traceSequence++;
					
					if(this.sampleCount > 0) {
						for (int f = 0; f < encodedBuffer.length; f++) {
							encodedBuffer[f] = 0;
						}
							
						// the buffer holds at least sampleCount values; past the trace's data they are 0
						int length = Math.max(sampleCount, trace.getData().getLength());
						if(traceBuffer.length < length)
							traceBuffer = new float[length];

						// The buffer is reused and may be longer than this trace, so zeroing all
						// of it keeps the previous trace's values out of the tail.
						java.util.Arrays.fill(traceBuffer, 0);
						trace.getData().copyTo(traceBuffer);
	
						if(resample) {
							filter.setInput(traceBuffer, trace.getData().getStartTime(), trace.getData().getSampleInterval());
							filter.resample(samples, 0, this.sampleInterval);
							
							if(this.shortSamples) {
								// The tiny starting max keeps the division finite for an all-zero
								// trace. The scalar maps the largest absolute sample to 30000, so
								// for a peak of 0.5 the scalar is 60000 and a sample of -0.25 is
								// written as -15000; the scalar is not stored in the file.
								float max = 0.0000000001f;
								for(int m = 0; m < sampleCount; m++) max = Math.max(max, Math.abs(samples[m]));
								float scalar = 30000.0f / max;
							
								for (int g = 0; g < sampleCount; g++) {
									short s = (short) (scalar * samples[g]);
									bb.putShort(2 * g, s );
								}
	
								stream.write(bb.array(), 0, 2 * sampleCount);
							} else {
								// Float samples go through SampleEncoder into the
								// 4-byte-per-sample buffer, which is written whole.
								SampleEncoder.encode(encodedBuffer, samples, sampleCount);
								stream.write(encodedBuffer);
							}
						} else {
							if(this.shortSamples) {
								float max = 0.0000000001f;
								// The same per-trace scaling as above, applied to values that were
								// not resampled.
								for(int m = 0; m < sampleCount; m++) max = Math.max(max, Math.abs(traceBuffer[m]));
								float scalar = 30000.0f / max;
						
								for (int g = 0; g < sampleCount; g++) {
									short s = (short) (scalar * traceBuffer[g]);
									bb.putShort(2 * g, s );
								}
							
								stream.write(bb.array(), 0, 2 * sampleCount);
							} else {
								SampleEncoder.encode(encodedBuffer, traceBuffer, sampleCount);
								stream.write(encodedBuffer);
							}
						}
					}
				}
				
			}
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try { if (stream != null) stream.close(); } catch (Exception x) { x.printStackTrace(); }
		}
	}
	
	/**
	 * True only after writeHeaders has run to the end without an exception.
	 */
	public boolean getWritten() {
		return written;
	}
	
	/**
	 * Writes from offset 0. written is cleared first, so if this method fails part-way,
	 * writeTraces will not append after incomplete headers.
	 */
	public void writeHeaders() {
		try {
			written = false;
			FileLocator.prepare(this.path);
			RandomAccessFile stream = new RandomAccessFile(this.path, stringTable[1]);
			byte[] fileHeader = new byte[3200];
			
			// The text header is filled with byte 32, an ASCII space, and the prefix from
			// stringTable[2] is then copied to its start.
			for (int p = 0; p < fileHeader.length; p++) {
				fileHeader[p] = 32;
			}
			
			String sg = stringTable[2];
			
			int h = 0;
			for (; h < sg.getBytes().length; h++) {
				fileHeader[h] = sg.getBytes()[h];
			}
			
			for (int f = 0; f < headerLayout.size(); f++) {
				FormatSpec spec = headerLayout.get(f);
				
				// Each layout record gets half of an 80-byte line, starting at the second line:
				// f=0 goes at 80, f=1 at 120, f=2 at 160, f=3 at 200.
				int offset = (1 + f / 2) * 80;
				
				if(f % 2 == 1)
					offset += 80 / 2;
				
				spec.writeRecord(fileHeader, offset);
			}
			
			// The bytes are turned into a String with the platform charset, then encoded with the
			// charset named by stringTable[0].
			byte[] buf = new String(fileHeader).getBytes(stringTable[0]);
			stream.write(buf, 0, buf.length);
			
			// After these clamps sampleCount lies in 1..5000 and sampleInterval in 1..50, and
			// writeTraces uses the stored values, so sampleCount is positive from here on.
			sampleCount = Math.max(sampleCount, 1);
			sampleCount = Math.min(sampleCount, 5000);
			
			sampleInterval = Math.max(sampleInterval, 1.00f);
			sampleInterval = Math.min(sampleInterval, 50.00f);
			
			ByteBuffer bb = ByteBuffer.allocate(400);
			bb.order(byteOrder);
			bb.putInt(BinaryHeaderField.JobID.ByteOffset, 1000);
			bb.putInt(BinaryHeaderField.LineNumber.ByteOffset, 1000);
			bb.putInt(BinaryHeaderField.ReelNumber.ByteOffset, 1000);
			bb.putShort(BinaryHeaderField.EnsembleTraceCount.ByteOffset, (short)0);
			bb.putShort(BinaryHeaderField.TracesPerEnsembleExpected.ByteOffset, (short)0);
			bb.putShort(BinaryHeaderField.EnsembleTraceCountAuxiliary.ByteOffset, (short)0);
			// The interval is multiplied by 1000 and rounded to the nearest integer, so 2.5
			// becomes 2500.
			bb.putShort(BinaryHeaderField.SampleIntervalMicro.ByteOffset, (short)(0.5f + 1000 * sampleInterval));
			bb.putShort(BinaryHeaderField.SampleIntervalMicroOriginal.ByteOffset, (short)(0.5f + 1000 * sampleInterval));
			bb.putShort(BinaryHeaderField.SamplesPerTrace.ByteOffset, (short)sampleCount);
			bb.putShort(BinaryHeaderField.SamplesPerTraceOriginal.ByteOffset, (short)sampleCount);

			// Format code 3 goes with the 16-bit scaled samples and 1 with SampleEncoder output.
			if(shortSamples)
				bb.putShort(BinaryHeaderField.FormatCode.ByteOffset, (short)3);
			else
				bb.putShort(BinaryHeaderField.FormatCode.ByteOffset, (short)1);
			
			bb.putShort(BinaryHeaderField.Units.ByteOffset, (short)1);
			stream.write(bb.array(), 0, 400);


			stream.close();
			written = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	protected boolean written = false;
	protected SampleFilter filter = new SampleFilterImpl();
	
	public String path;
	public int sampleCount;
	public float sampleInterval;

	/**
	 * Each of these makes writeTraces skip traces whose matching flag property is set.
	 */
	public boolean useFlagA = false;
	public boolean useFlagB = false;
	public boolean useFlagC = false;
	public boolean useFlagD = false;

	/**
	 * One more than the byte offset of the sign value written when useFlagD is on.
	 */
	public int headerOffset = 35;
	// when set, samples are written as scaled 16-bit integers (format code 3)
	public boolean shortSamples = false;
	public TraceHeaderFormat headerLayout;
	protected ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
	
	protected boolean reversed = false;
	
	/**
	 * Reused for every trace header; only its first 240 bytes are written out.
	 */
	protected ByteBuffer headerBuffer = ByteBuffer.allocate(240);
	/**
	 * Grows to the longest trace seen so far and is never shrunk.
	 */
	protected float[] traceBuffer = new float[100];
	
	protected float[] samples;
	
	protected byte[] encodedBuffer;
	/**
	 * Starts at 1 and keeps counting across writeTraces calls on the same writer.
	 */
	protected int traceSequence = 1;
	
	protected int countPrimary = 0;
	protected int countSecondary = 0;
	protected int countTertiary = 0;

	/**
	 * Looked up by index: 0 is a charset name, 1 the RandomAccessFile mode, 2 the text header
	 * prefix, and 3 to 7 the property names paired in writeTraces.
	 */
	private static final String[] stringTable;

	// strings are stored XOR-encoded and decoded once on class load
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 48, 85, 122, 73, 84 };
		stringTable = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++)
				chars[c] ^= key[c % key.length];
			stringTable[n] = new String(chars).intern();
		}
	}
}
