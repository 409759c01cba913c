/**
 * Pairs a Point2 unit with a double magnitude. The fields have getters but no setters. The class
 * also has a copy constructor and a text form that adds a rounded square root of the magnitude.
 */
public class ScaledValue {

   public ScaledValue(Point2 unit, double magnitude) {
      this.unit = unit;
      this.magnitude = magnitude;
   }

   /**
    * The copy shares the other instance's Point2 reference.
    */
   public ScaledValue(ScaledValue other) {
      this.unit = other.unit;
      this.magnitude = other.magnitude;
   }

   @Override
   public String toString() {
      // Joins label, unit text, magnitude and the square root of the magnitude rounded to the
      // nearest int; magnitude 10 ends in 3, and a negative magnitude ends in 0 because the root
      // is NaN.
      return new String(label + this.unit.toString() + "" + this.magnitude + "" + (int) Math.round(Math.sqrt(this.magnitude)) + "");
   }

   public Point2 getUnit() {
      return this.unit;
   }

   public double getMagnitude() {
      return this.magnitude;
   }

   private Point2 unit;
   private double magnitude;
   private static final String label;

   // XOR-decodes the label.
   static {
      char[] chars = "".toCharArray();

      for (int pos = 0; pos < chars.length; ++pos) {
         int key;
         switch (pos % 5) {
            case 0:
               key = 94;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 90;
               break;
            case 3:
               key = 34;
               break;
            default:
               key = 66;
         }

         chars[pos] = (char) (chars[pos] ^ key);
      }

      label = (new String(chars)).intern();
   }
}
