/*
 * Builds a form row for a numeric range, made of a check box and low and high text fields whose
 * values are shown as formatted times. The constructor places the controls and registers them with
 * a FormBuilder; addField can add more entries before finish runs build. An action from any of the
 * three controls is passed to the shared ActionDispatcher with this row as source. setValues fills
 * both fields and ticks the box while an updating flag is raised.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FormRangeRow extends FormLayout implements ActionListener 
{

	
	public FormRangeRow(String labelIP, String labelIN)
	{
		// Passes 0 and the first label to FormLayout; the second label goes on the check box.
		super(0, labelIP);
		
		try
		{
			int index = 0;
			
	 		checkBox = new JCheckBox(labelIN);
	 		checkBox.setSelected(false);
	 		
	 		checkBox.addActionListener(this);
	 		lowField.addActionListener(this);
	 		highField.addActionListener(this);
	 		
	 		// index advances once per control group, so the check box, the low pair and the high
	 		// pair each get their own position.
	 		add(checkBox, index, 0, 1, 2, 1, 2);
	 		++index;

	 		add(new JLabel(strings[4]), index,0, 1,0);
	 		add(lowField, index, 1, 1,10);
	 		
	 		++index;
	 		add(new JLabel(strings[0]), index,0, 1,0);
	 		add(highField, index, 1, 1,10);
	 		
	 		++index;

	 		layout.add(strings[5], checkBox, false);
	 		layout.add(strings[4], lowField, strings[3]);
	 		layout.add(strings[0], highField, strings[2]);
	 		
		} 
		catch(Exception e) 
		{ 
			ErrorLog.log(e); 
		}   		
	}
	
 	protected ActionDispatcher listener = new ActionDispatcher();
 	
 	public ActionDispatcher getListener()
 	{
 		return listener;
 	}
	
	public void addField(ConfigNode node, String labelKey)
	{
		try
		{
			layout.add(node.child(labelKey));
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	public void finish()
	{
		try
		{
			layout.build();
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	public void setValues(double low, double high)
	{
		try
		{
			updating = true;
			
			// Both fields are formatted with the absolute difference of the bounds as second
			// argument, e.g. low 10 and high 4 give 6 for each.
			lowField.setText(TimeFormat.format(low, Math.abs(high-low), true));
			highField.setText(TimeFormat.format(high, Math.abs(high-low), true));
			checkBox.setSelected(true);
			
			updating = false;
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}
		
		// Clears the flag again in case an exception skipped the reset inside the try.
		updating = false;
	}

	public void setDisplayValues(double low, double high)
	{
		try
		{			
			lowField.setText(TimeFormat.format(low, Math.abs(high-low), true));
			highField.setText(TimeFormat.format(high, Math.abs(high-low), true));			
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}		
	}
	
	/**
	 * Reads the field through parseBounded with 0 and limits of -1e20 and 1e20.
	 */
	public double getLowValue() { return MathUtil.parseBounded(lowField, 0, -1.0E20, 1.0E20);  }
	public double getHighValue() { return MathUtil.parseBounded(highField, 0, -1.0E20, 1.0E20);  }
	
	public boolean isChecked() { return checkBox.isSelected(); }
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{	
		try
		{
			// While updating is set, an action is passed on only if PlotArea.enabled is true;
			// otherwise every action is dispatched with this row as source.
			if (PlotArea.enabled || updating==false) listener.dispatch(this, null);
		}
		catch(Exception ex)
		{
			ErrorLog.log(ex);
		}			
	}
	
	//===========================================================
	
	protected JCheckBox checkBox;
	protected JTextField lowField = new JTextField("");	
	protected JTextField highField = new JTextField(strings[1]);	
	
	protected FormBuilder layout = new FormBuilder();
	
	protected boolean updating = false;
	
	
	//----------------------------------------------------------	
	
	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		final int[] key = {80, 88, 83, 125, 7};
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			cs[i] = (char)(cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}
	
	private final static String[] strings = new String[]
	{
		/* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
		/* 4 */ decode(""),
		/* 5 */ decode(""),
	};
		
}
