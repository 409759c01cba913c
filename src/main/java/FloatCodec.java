/**
 * Sample encoder under the name VolumeExporter uses.
 */
public class FloatCodec extends SampleEncoder {
}
