/**
 * File path helpers under the name ShapeLayer uses.
 */
public class PathUtil extends FileUtil {
}
