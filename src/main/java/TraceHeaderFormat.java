/*
 * Maps configured header fields into the fixed 240-byte SEG-Y trace header. configure must run
 * first, to resolve each spec to a field index of the source. writeTraceHeader then zeroes the
 * header area and writes each resolved field at its byte offset in the spec's type.
 */
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The trace header layout of a SEG-Y file: one {@link FormatSpec} per header field
 * (its name pair, byte position {@code byteOffset} and type). The specs are also the
 * records of the text header.
 */
public class TraceHeaderFormat extends ArrayList<FormatSpec> {

	/** Trace header field index of each spec in the source, or -1. */
	protected int[] fieldIndex = new int[0];

	/** Finds each spec's field among the source's header fields. */
	public void configure(ConnectionInfo.Fields fields) {
		fieldIndex = new int[size()];
		for (int i = 0; i < size(); i++)
			fieldIndex[i] = fields.getIndex(get(i).name, get(i).trailer);
	}

	/** Clears the 240-byte trace header and puts each configured field at its position. */
	public void writeTraceHeader(SeismicTrace.Header header, ByteBuffer buffer) {
		for (int i = 0; i < 240; i++)
			buffer.put(i, (byte) 0);
		// Bounding the loop by fieldIndex.length skips specs added after configure, and unmatched
		// fields (-1) keep their zero bytes.
		for (int i = 0; i < Math.min(size(), fieldIndex.length); i++) {
			if (fieldIndex[i] < 0)
				continue;
			FormatSpec spec = get(i);
			int value = header.getValue(fieldIndex[i]);
			// Values are ints: Short keeps the low 16 bits, Float and FloatIBM convert the int,
			// and any other type writes it as 4 bytes.
			if (spec.type == DataType.Short)
				buffer.putShort(spec.byteOffset, (short) value);
			else if (spec.type == DataType.Float)
				buffer.putFloat(spec.byteOffset, value);
			else if (spec.type == DataType.FloatIBM)
				buffer.putInt(spec.byteOffset, SampleEncoder.toIbm(value));
			else
				buffer.putInt(spec.byteOffset, value);
		}
	}
}
