/**
 * Fields of the 400-byte SEG-Y binary file header with their 0-based byte offsets.
 */
public enum BinaryHeaderField {
	/**
	 * Offsets count from the start of the binary header, which in SEG-Y follows the 3200-byte
	 * textual header. The first three fields are four bytes, the rest two.
	 */
	JobID(0), LineNumber(4), ReelNumber(8), EnsembleTraceCount(12), EnsembleTraceCountAuxiliary(14),
	SampleIntervalMicro(16), SampleIntervalMicroOriginal(18), SamplesPerTrace(20), SamplesPerTraceOriginal(22),
	FormatCode(24), TracesPerEnsembleExpected(26), Units(54);

	public final int ByteOffset;

	BinaryHeaderField(int byteOffset) {
		ByteOffset = byteOffset;
	}
}
