/*
 * Answers any action event by calling fireEditingStopped on the ButtonCellEditor given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener implements ActionListener
{
	
	final ButtonCellEditor editor;
	
	EditingStopListener(ButtonCellEditor owningEditor)
	{
		editor = owningEditor;
	}

	@Override
	public void actionPerformed(ActionEvent ev) 
	{
		editor.fireEditingStopped();
	}	
}
