/**
 * Builds a smoothed calibration grid for one group of lattice rows. compute reads the group number
 * from settings and checks it against Problem.groupCount. It then fills the shared Problem.config
 * with rows that pass the status, range and ratio filters, and smooths the grid. Each output cell
 * is overwritten with 1000 divided by that cell's ratio. Finally both Problem views load the grid
 * and are marked for redraw, and a log entry is written. Any exception sets errorMessage and
 * failed, and compute returns false.
 */
public class Calibrator extends ProcessingStep
{
  /**
   * When true, compute smooths with radius 7 and level 5; when false, it smooths with radius 2 and
   * uses mode as the level.
   */
  public boolean strongSmoothing;
  /**
   * Read only when strongSmoothing is false.
   */
  public int mode;
  private static final String[] lookupStrings;
  
  /**
   * Each table entry is passed through decode once, when the class loads.
   */
  static
  {
    String[] encoded = { "", "", "", "", "", "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }
  
  // Each character is XORed with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The position modulo 5 picks the key, so index 7 uses case 2.
      switch (i % 5)
      {
      case 0: 
        key = 13;
        break;
      case 1: 
        key = 28;
        break;
      case 2: 
        key = 125;
        break;
      case 3: 
        key = 68;
        break;
      default: 
        key = 55;
      }
      // XOR is its own inverse, so decoding a result a second time gives back the input.
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
  
  public Calibrator()
  {
    this.strongSmoothing = true;
    
    this.mode = 1;
    
    this.enabled = true;
    this.name = lookupStrings[6];
    
    this.done = true;
    
    this.bufferSize = 512;
    this.visible = false;
    this.dirty = true;
  }
  
  @Override
  public boolean compute(ViewCallbacks callbacks)
  {
    boolean flag = DebugFlags.enabled;
    try
    {
      AppContext2 context = AppContext2.getInstance();
      
      // Outside base units both bounds are divided by 3.1, giving about 129.0 to 9354.8.
      double maxRatio = 29000.0D;
      double minRatio = 400.0D;
      if ((flag) || (!context.usesBaseUnits()))
      {
        if (!flag) {
          maxRatio /= 3.1D;
        }
        minRatio /= 3.1D;
      }
      Lattice lattice = Problem.lattice;
      

      this.settings.getString(lookupStrings[4], lookupStrings[5]);
      

      // Group defaults to 1; with the debug flag set, compute returns whether the group is odd and
      // leaves the grid untouched.
      int group = this.settings.getInt(lookupStrings[3], 1);
      if (flag) {
        return (group & 1) != 0;
      }
      

      // This check runs before config.clear, so a bad group leaves the previous grid in place.
      if ((group < 1) || (group > Problem.groupCount))
      {
        this.errorMessage = lookupStrings[2];
        this.failed = true;
        return false;
      }
      

      Config config = Problem.config;
      
      config.clear();
      // Rows of the selected group with plausible values go into the grid; those whose ratio is out of range are only counted.
      int rejected = 0;
      for (int row = 0; row < lattice.getRowCount(); row++)
      {
        int rowGroup = lattice.getInt(row, Problem.groupColumn);
        float base = lattice.getFloat(row, Problem.baseColumn);
        float value = lattice.getFloat(row, Problem.valueColumn);
        
        int status = lattice.getInt(row, Problem.statusColumn);
        // Requiring base of at least 0.1 also keeps the ratio division below away from zero.
        if ((status == 0) && (group == rowGroup) && (base >= 0.1F) && (base < 6000.0F) && (value >= 10.0F))
        {
          // For example, value 50 and base 2 give a ratio of 25000, which is kept in base units
          // but rejected when the bound is 9354.8.
          double ratio = 1000.0D * value / base;
          if ((ratio >= minRatio) && (ratio <= maxRatio))
          {
            int x = lattice.getInt(row, Problem.xColumn);
            int y = lattice.getInt(row, Problem.yColumn);
            config.add(x, y, value, base, 1.0F);
          }
          else
          {
            rejected++;
          }
        }
      }
      System.out.println(lookupStrings[0] + rejected);
      if (this.strongSmoothing)
      {
        config.smooth(7.0D, true);
        config.setLevel(5);
      }
      else
      {
        config.smooth(2.0D, true);
        config.setLevel(this.mode);
      }
      

      float[][] output = config.getOutput();
      float[][] ratios = config.ratios;
      int width = config.getWidth();
      int height = config.getHeight();
      for (int i = 0; i < width; i++) {
        for (int j = 0; j < height; j++) {
          // A cell ratio of 25 yields 40.
          output[i][j] = (1000.0F / ratios[i][j]);
        }
      }
      Problem.primaryView.load(config, group);
      Problem.secondaryView.load(config, group);
      Problem.primaryView.update();
      Problem.secondaryView.update();
      Problem.primaryView.needsRedraw = true;Problem.secondaryView.needsRedraw = true;
      
      Log log = context.getLogs().open();
      log.write(lookupStrings[1] + 
        Integer.toString(group));
      log.close();
    }
    catch (Exception exception)
    {
      ErrorLog.report(exception);
      this.errorMessage = exception.getMessage();
      this.failed = true;
      return false;
    }
    
    return true;
  }
}
