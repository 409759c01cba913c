/** Panel that owns the float buffers (FloatBuffer). */
public class SettingsPanel3 {
}
