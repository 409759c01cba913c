/** Correction table that owns the adaptive step states (AdaptiveState). */
public class CorrectionTable {
}
