/*
 * Pairs a combo box with its label and position index for the form builder that owns the entry.
 */
import javax.swing.JComboBox;

public class ComboBoxEntry {
	final FormBuilder owner;
	public String label;
	public JComboBox<String> comboBox;
	public int index;
	
	public ComboBoxEntry(FormBuilder owner0, String label0, JComboBox cb0, int index0) {
		owner = owner0;
		
		label = label0;
		index = index0;
		comboBox = cb0;
	}
}
