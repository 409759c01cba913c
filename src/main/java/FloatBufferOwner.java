/** Panel that owns the float buffers (FloatBuffer). */
public class FloatBufferOwner {
}
