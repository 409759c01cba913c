/** Bounded number reading from text fields: MathUtil under the name CheckFieldRow uses. */
public class FieldValues extends MathUtil {
}
