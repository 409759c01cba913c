/**
 * Encodes samples as big-endian IBM System/360 single-precision floats (SEG-Y format code 1).
 */
public class SampleEncoder {

	/**
	 * Writes 4 bytes per sample, most significant first; out must hold at least 4 * count bytes
	 * and samples at least count values.
	 */
	public static void encode(byte[] out, float[] samples, int count) {
		for (int i = 0; i < count; i++) {
			int word = toIbm(samples[i]);
			out[4 * i] = (byte) (word >>> 24);
			out[4 * i + 1] = (byte) (word >>> 16);
			out[4 * i + 2] = (byte) (word >>> 8);
			out[4 * i + 3] = (byte) word;
		}
	}

	/** Sign bit, 7-bit base-16 exponent biased by 64, 24-bit fraction in [1/16, 1). */
	static int toIbm(float value) {
		// Zero and NaN both encode as the all-zero word.
		if (value == 0 || Float.isNaN(value))
			return 0;
		int sign = value < 0 ? 0x80000000 : 0;
		if (Float.isInfinite(value))
			return sign | 0x7fffffff;
		// Dividing or multiplying by 16 brings the fraction into [1/16, 1) and moves the exponent
		// one step each time; for example, 1.0 becomes 0.0625 with exponent 65, giving mantissa
		// 0x100000 and word 0x41100000.
		double fraction = Math.abs((double) value);
		int exponent = 64;
		while (fraction >= 1.0) {
			fraction /= 16.0;
			exponent++;
		}
		while (fraction < 0.0625) {
			fraction *= 16.0;
			exponent--;
		}
		long mantissa = Math.round(fraction * 0x1000000);
		// Rounding can carry the mantissa up to 2^24; shifting by one hex digit and raising the
		// exponent renormalizes it.
		if (mantissa >= 0x1000000) {
			mantissa >>= 4;
			exponent++;
		}
		// Underflow gives 0 and drops the sign; overflow gives the largest magnitude with the sign
		// kept.
		if (exponent < 0)
			return 0;
		if (exponent > 127)
			return sign | 0x7fffffff;
		return sign | (exponent << 24) | (int) mantissa;
	}
}
