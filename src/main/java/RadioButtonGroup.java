/*
 * Keeps a named, numbered list of JRadioButtons for a FormBuilder owner. addButton appends in call
 * order and ignores null, and the public list lets callers read it directly.
 */
import java.util.ArrayList;

import javax.swing.JRadioButton;

/**
 * 
 * holds a named group of radio buttons
 *
 */


public class RadioButtonGroup {

 public ArrayList<JRadioButton> buttons;
 public String name;
 public int groupIndex;
 
 final FormBuilder owner;
 
 public RadioButtonGroup (FormBuilder owner, String name, int groupIndex) {
	 
	 this.owner = owner;
	 buttons = new ArrayList <JRadioButton>();
	 
	 this.name = name;
	 this.groupIndex = groupIndex;
	 
 }
 
 public void addButton(JRadioButton item) {
	 
	 if (item == null) return;
	 
	 buttons.add(item);
 }
}
