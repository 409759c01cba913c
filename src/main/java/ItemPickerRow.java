/*
 * Shows one horizontal row made of an index label, a combo box holding every Choice value, and a
 * button. showEntry sets the label to a one-based position and selects the item's choice in the
 * combo. The texts passed to the widgets, and the position prefix, come from a static table that
 * is decoded once when the class loads.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ItemPickerRow extends BasePanel implements DocumentListener, ItemListener, ActionListener{
	protected JLabel indexLabel = new JLabel("");
	protected JComboBox choices;
	protected JButton actionButton;
	private static final String[] strings;

	static {
		// the texts are stored XOR-encoded with a rotating five-value key
		String[] encoded = {"", "", "", ""};
		strings = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, so the key repeats
		// every five characters and starts again for each string.
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 8;
						break;
					case 2:
						key = 26;
						break;
					case 3:
						key = 73;
						break;
					default:
						key = 38;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			// Interning makes each decoded text share the pooled String instance.
			strings[i] = new String(chars).intern();
		}
	}
	
	public ItemPickerRow(){
		super(Orientation.Horizontal, 3, null);
		final int guard = Flags.guard;
		try {
			this.indexLabel = this.addLabel(strings[1], 0, 10);
			this.choices = this.addCombo(strings[2], this);
			this.actionButton = this.addButton(strings[0], this, 10);
			Dimension dim = new Dimension();
			// The label and the combo are both given a maximum size of 300 by 25 pixels.
			dim.height = 25; dim.width = 300;
			this.indexLabel.setMaximumSize(dim);
			this.choices.setMaximumSize(dim);
			Choice[] opts = Choice.values();
			// Items are added in the order Choice.values() returns them, and this is the list that
			// showEntry later searches.
			for (int i = 0; i < opts.length; i++){
				this.choices.addItem(opts[i]);
				if (guard != 0) return;
			}
			this.addSpacer(10);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	public void showEntry(Item item){
		final int guard = Flags.guard;
		// Positions are shown one-based: an item index of 0 appears as the prefix followed by 1.
		int index = item.getIndex() + 1;
		String ord = strings[3]+Integer.toString(index);
		this.indexLabel.setText(ord);
		int N = this.choices.getItemCount();
		int selected = -1;
		for (int i = 0; guard != 0 || i < N; i++){
			Object obj = this.choices.getItemAt(i);
			if (guard != 0) return;
			// This is an identity comparison against the combo's items. If several items matched,
			// the last one would win.
			if (guard != 0 || obj == item.getChoice()) selected = i;
		}
		// With no match the combo keeps its current selection.
		if (guard != 0 || selected >= 0) this.choices.setSelectedIndex(selected);
	}
	public String getLabelText(){
		return this.indexLabel.getText();
	}
	public void setLabelText(String value){
		this.indexLabel.setText(value);
	}
	@Override
	public void insertUpdate(DocumentEvent event) {
		
	}
	@Override
	public void removeUpdate(DocumentEvent event) {
		
	}
	@Override
	public void changedUpdate(DocumentEvent event) {
		
	}
	@Override
	public void itemStateChanged(ItemEvent event) {
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
}
