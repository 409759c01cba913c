/*
 * Swing spinner restricted to integers, which reads and writes its value through a
 * SpinnerNumberModel; every operation reports exceptions to ErrorLog instead of throwing them.
 */
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IntSpinner extends JSpinner
{

	
	public IntSpinner(int value, int minValue, int maxValue, int step)
	{
		try
		{
			// SpinnerNumberModel rejects a value outside min..max; that error is logged and the
			// spinner keeps the model it had before.
			SpinnerNumberModel model = new SpinnerNumberModel(value, minValue, maxValue, step);
			this.setModel(model);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}


	public void setIntValue(int value)
	{
		try
		{
			((SpinnerNumberModel) this.getModel()).setValue(value);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	
	public int getIntValue()
	{
		try
		{
			return ((SpinnerNumberModel) getModel()).getNumber().intValue();
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
		
		// Reached only after a failed read, so callers cannot tell this 0 from a real zero.
		return 0;
	}


}
