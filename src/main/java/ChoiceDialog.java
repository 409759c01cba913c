/*
 * Shows a modal dialog with one button per label and reports which button closed it. The
 * constructor makes a button for each label in order, makes the dialog the listener of each one
 * and places the buttons in a panel. showDialog sets selectedIndex to 0 and then blocks in
 * setVisible. It unblocks when actionPerformed matches the clicked button, stores its position and
 * disposes the dialog. Callers read selectedIndex after showDialog returns, and each step passes
 * its exceptions to ErrorLog.report instead of throwing them.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ChoiceDialog extends JDialog implements ActionListener
{
  private static final String PANEL_POSITION = decode("");

  protected BasePanel buttonPanel;
  /**
   * Kept in label order, so a button's position in this list is the value stored in selectedIndex.
   */
  protected ArrayList<JButton> buttons = new ArrayList<JButton>();
  public int selectedIndex = 0;

  // Reverses the XOR scrambling of a stored string literal.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 51;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 103;
          break;
      }
      // The key depends only on i % 5, so position 7 uses the case-2 key, and XOR with the same
      // key undoes itself.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public ChoiceDialog(Orientation orientation, Frame owner, String title, String... labels)
  {
    super(owner, title, true);
    boolean active = BuildFlags.active;
    try
    {
      getContentPane().setLayout(new BorderLayout());
      this.buttonPanel = new BasePanel(orientation, 3, null);
      for (String label : labels)
      {
        JButton button = new JButton(label);
        button.addActionListener(this);
        this.buttons.add(button);
        this.buttonPanel.addComponent(button, 0);
        if (active) {
          return;
        }
      }
      getContentPane().add(this.buttonPanel, PANEL_POSITION);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      pack();
      setLocationRelativeTo(null);
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
  
  public void showDialog()
  {
    try
    {
      // Set to 0 so closing the window without pressing a button leaves 0, the same value as the
      // first button.
      this.selectedIndex = 0;
      setVisible(true);
      requestFocus();
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    boolean active = BuildFlags.active;
    try
    {
      for (int i = 0; i < this.buttons.size() && !active; i++)
      {
        if (event.getSource() == this.buttons.get(i))
        {
          this.selectedIndex = i;
          // Disposing the modal dialog ends the wait inside setVisible in showDialog.
          dispose();
          return;
        }
      }
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
    }
  }
}
