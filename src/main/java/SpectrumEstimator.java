/** Amplitude spectrum of a trace inside a time window that moves out with offset. */
public class SpectrumEstimator {
    private float[] result = new float[0];
    private float minFrequency;
    private float frequencyStep;

    /** Sets the output axis: {@code count} frequencies (Hz) from {@code min} in steps of {@code step}. */
    public void init(int count, float min, float step) {
        // Each call creates a new array, so arrays returned earlier by getResult keep their old
        // values.
        result = new float[count];
        minFrequency = min;
        frequencyStep = step;
    }

    /**
     * Estimates the spectrum of {@code samples}, evenly spaced from time {@code first} to {@code last} (ms), inside the
     * window that starts at {@code 1000 * offset / velocity} ms and lasts {@code width} ms.
     */
    public void estimate(float velocity, float[] samples, float first, float last, float offset, float width) {
        // The sample spacing comes from the time span; with one sample or none, the spacing is 1.
        double dt = samples.length > 1 ? (last - first) / (samples.length - 1) : 1.0;
        // The window start is offset in m over velocity in m/s, in ms; for example, 500 m at 2000
        // m/s starts at 250 ms.
        double start = 1000.0 * offset / velocity;
        for (int k = 0; k < result.length; k++) {
            // This is the angular frequency per ms, since t is in ms.
            double omega = 2.0 * Math.PI * (minFrequency + k * frequencyStep) / 1000.0;
            double re = 0.0, im = 0.0;
            for (int i = 0; i < samples.length; i++) {
                double t = first + i * dt;
                // Samples outside the window add nothing to the sums.
                if (t >= start && t <= start + width) {
                    re += samples[i] * Math.cos(omega * t);
                    im -= samples[i] * Math.sin(omega * t);
                }
            }
            // The magnitude of the windowed Fourier sum, multiplied by dt to approximate the
            // integral.
            result[k] = (float) (Math.sqrt(re * re + im * im) * dt);
        }
    }

    public float[] getResult() {
        return result;
    }
}
