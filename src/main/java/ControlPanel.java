/*
 * Groups one button, a text field and three BuildFlags components that belong to a ControlFrame,
 * so that callers can show or hide the whole set at once through setComponentsVisible. The
 * constructor builds every component and takes the button text and the first label's text from the
 * decoded string table.
 */
import javax.swing.JButton;
import javax.swing.JTextField;

public class ControlPanel {
   public BuildFlags label;
   public JTextField textField;
   public BuildFlags valueLabel;
   public BuildFlags hintLabel;
   public JButton button;
   final ControlFrame owner;
   /**
    * Decoded once when the class loads; index 1 is the button text and index 0 is the first
    * label's text.
    */
   private static final String[] strings = new String[]{decode(""), decode("")};

   // Each character is XOR-ed with a repeating five-value key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 109;
            break;
         case 1:
            key = 23;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 33;
            break;
         default:
            key = 94;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   protected ControlPanel(ControlFrame owner) {
      int count = Parameter.instanceCount;
      this.owner = owner;
      this.button = new JButton(strings[1]);
      this.label = new BuildFlags(strings[0]);
      this.valueLabel = new BuildFlags();
      this.textField = new JTextField("");
      this.hintLabel = new BuildFlags();
      // The shared Parameter.instanceCount is advanced, from the value read on entry, only when
      // AppContext2.debugLevel is nonzero.
      if(AppContext2.debugLevel != 0) {
         Parameter.instanceCount = count + 1;
      }

   }

   public void setComponentsVisible(boolean visible) {
      this.button.setVisible(visible);
      this.label.setVisible(visible);
      this.valueLabel.setVisible(visible);
      this.textField.setVisible(visible);
      this.hintLabel.setVisible(visible);
   }
}
