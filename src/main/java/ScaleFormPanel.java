/*
 * Holds the form controls for editing one GuessResult. loadSettings copies an object's values into
 * the controls and keeps a reference to it; applySettings writes the edited values back into that
 * same object. settings starts null, so loadSettings must run before applySettings.
 */
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ScaleFormPanel 
{  
   public GuessResult settings;
   
   public JTextField indexField;
   public JComboBox<String> typeCombo;
   public JComboBox<String> scaleCombo;
   public JTextField offsetField;
   
   final ConfigPanel owner;
   
   // Constructor
   public ScaleFormPanel(ConfigPanel owner) 
   {
      this.owner = owner;
      
      indexField = new JTextField("");
      typeCombo = new JComboBox<String>();
      scaleCombo = new JComboBox<String>();
      offsetField = new JTextField("");
      
      // Items are added in the order of ColumnType's constants, because both load and apply
      // convert between the enum and the combo position by ordinal.
      typeCombo.addItem(ColumnType.Short.Description);
      typeCombo.addItem(ColumnType.Int.Description);
      typeCombo.addItem(ColumnType.Float.Description);
      scaleCombo.addItem(Emphasis.ElevationScalar.Description);
      scaleCombo.addItem(Emphasis.FactorDivide.Description);
   }
   
   // Setter
   public void loadSettings(GuessResult resul) 
   {
      this.settings = resul;
      // The index is shown one-based; a stored index of 0 appears as "1".
      indexField.setText(Integer.toString(1+resul.index));
      offsetField.setText(Integer.toString(resul.offset));
      typeCombo.setSelectedIndex(resul.type.ordinal());
      // Any emphasis other than ElevationScalar selects position 1, and applying again turns it
      // into FactorDivide.
      if (resul.emphasis == Emphasis.ElevationScalar)
      {
         scaleCombo.setSelectedIndex(0);
      } 
      else 
      {
         scaleCombo.setSelectedIndex(1);
      }
   }

   public void applySettings()
   {
      // Subtracting 1 reverses the +1 shown in loadSettings; a field reading 5 stores index 4.
      settings.index = MathUtil.readInt(indexField, 1, 1,237) - 1;
      settings.offset = MathUtil.readInt(offsetField, 0, -10000000, 10000000);
      // Relies on the combo order matching ColumnType.values(); position 2 maps to the third
      // constant.
      settings.type = ColumnType.values()[typeCombo.getSelectedIndex()];
      if (scaleCombo.getSelectedIndex()==0)
      {
         settings.emphasis = Emphasis.ElevationScalar;
      } 
      else 
      {
         settings.emphasis = Emphasis.FactorDivide;
      }
   }
} // END OF FILE.
