/**
 * The sheet a cubic polynomial segment belongs to.
 */
public class Sheet {
}
