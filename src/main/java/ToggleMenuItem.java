import javax.swing.JMenuItem;

public class ToggleMenuItem
  extends JMenuItem
{
  public boolean selected = false;
  public String label = "";
  
  public ToggleMenuItem(String text)
  {
    this.label = text;
  }
}
