/*
 * Adds a tools menu to a menu bar and sends every item's action through one actionPerformed, which
 * compares the event source with each stored item. The calibration item runs computeResults on the
 * first and second tables: it reads value, x and sigma columns per level, writes one result column
 * per level, and fills excluded rows with a distance-weighted mean of the included rows. The
 * compute item builds a ParamSet and, if it is accepted, runs updateResults on both tables to
 * write one correction column from those result columns. computeResults and updateResults share
 * the twenty-slot scratch arrays, so level counts above 19 overflow them and are only logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

//////////////////////////////////////////////////////////////////////////////
public class ToolsMenu
    implements ActionListener {

    /** The menu itself */
    protected JMenu menu = new JMenu(strings[1]);

    /** Item that shows the preview window */
    protected JMenuItem windowItem = null;

    /** Item that opens the picks dialog */
    protected JMenuItem picksItem = null;

    /** Item that runs the setup */
    protected JMenuItem setupItem = null;
 
   /** Item that runs the calibration */
    protected JMenuItem calibrateItem = null;
   
    /** Item that updates the results */
    protected JMenuItem computeItem = null;

    /** The item for showing help. */
    protected JMenuItem helpItem = null;

    ////////////////////////////////////////////////////////////////////////////////
    /** Temporary result buffer. */
    protected double[] values = new double[20];

    /** Temporary result buffer. */
    protected double[] sigmas = new double[20];

    /** Temporary result buffer. */
    protected double[] deltas = new double[20];

    /** Temporary result buffer. */
    protected double[] weights = new double[20];

    /** Temporary result buffer. */
    protected double[] ratios = new double[20];

    /** Temporary result buffer. */
    protected int[] valueCols = new int[20];

    /** Temporary result buffer. */
    protected int[] sigmaCols = new int[20];

    /** Temporary result buffer. */
    protected int[] xCols = new int[20];

    /** Temporary result buffer. */
    protected int[] resultCols = new int[20];

    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Parameters entered for updating the results.
     */
    protected ParamSet model;

    /**
     * The preview window, created on first use.
     */
    protected PreviewWindow window = null;

    ////////////////////////////////////////////////////////////////////////////////
    public static boolean debug;

    ////////////////////////////////////////////////////////////////////////////////
    private static final String strings[];

    static {
        // A static initializer runs once, before any instance exists, so the instance field that
        // reads this array already sees the decoded texts.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        // Decodes each stored text once and keeps the results for the whole class, so later
        // lookups index the array directly.
        for (int idx = 0; idx < encoded.length; idx++) {
            strings[idx] = decode(encoded[idx]);
        }
    }

    /**
     * Reverses the XOR scrambling of the stored texts.
     */
    private static String decode(String text) {
        // The XOR works on a copy of the characters, so the input string is left unchanged and an
        // empty input gives an empty result.
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key depends only on the character's position and repeats every five characters;
            // for example, positions 2 and 7 both use the case 2 key.
            switch (pos % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning returns the shared canonical instance, so equal decoded texts resolve to one
        // String object.
        return new String(chars).intern();
    }

    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     *
     */
    public ToolsMenu(JMenuBar t) {
        // Any failure while building the menu is logged and not rethrown, so the menu bar keeps
        // whatever items were added before the failure.
        try {
            t.add(menu);

            /////////////////////////////////////////////////////////////////////////////////////////
            /** The tool items */
            windowItem = createItem(menu, strings[3]);
            // Items are appended in call order, which fixes their order in the menu; the help item
            // goes after the separator.
            picksItem = createItem(menu, strings[4]);
            setupItem = createItem(menu, strings[6]);
            calibrateItem = createItem(menu, strings[7]);
            computeItem = createItem(menu, strings[2]);

            ///////////////////////////////////////////////////////////////////////////////////////////
            /** Separator */
            menu.addSeparator();

            ///////////////////////////////////////////////////////////////////////////////////////////
            /** Help item */
            helpItem =  createItem(menu, strings[5]);
        } catch(Exception exc) {
            ErrorLog.log(exc);
        }

    }

    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates and registers a menu item.
     *
     * @param parent Menu the item is added to.
     * @param name Name of the menu item to create.
     *
     */
    protected JMenuItem createItem(JMenu parent, String name) {
        try {
            JMenuItem item = new JMenuItem(name);
            parent.add(item);
            // This menu object listens to every item it creates, so actionPerformed tells the
            // items apart by comparing the source with the stored fields.
            item.addActionListener(this);

            return item;
        } catch(Exception exc) {
            // On failure the caller gets null, so that field matches no event source and its
            // action can never run.
            ErrorLog.log(exc);
            return null;
        } // end try/catch
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * Runs the whole setup.
     *
     */
    protected void startSetup() {
        try {
            JOptionPane.showMessageDialog(null,
                                          strings[10],
                                          "",
                                          JOptionPane.INFORMATION_MESSAGE);

            // Fills one Flags3 with fixed settings and adds it to the registry, which is cleared
            // first. Then the context runs the setup.
            AppContext2 ctx = AppContext2.getInstance();
            AppContext2.getSession().getModel().getCount();
            StepQueue registry = ctx.getRegistry();
            // Clearing first removes any entries left from an earlier run before this flags object
            // is added.
            registry.clear();

            Flags3 flags = new Flags3();
            flags.countEnabled = true;
            flags.splitTraces = false;
            flags.tolerance = 200.0;
            flags.options.put(
            		strings[9],
                    strings[14]);
            flags.options.put(
            		strings[15],
            		12);
            flags.options.put(
            		strings[11],
            		false);
            flags.options.put(
            		strings[12],
            		false);
            flags.moveEnabled = false;
            flags.secondPass = false;
            flags.radius = 100.0;
            flags.radiusControl = true;
            flags.calculate = false;
           
            flags.options.put(
            		strings[13],
            		false);
           
            registry.add(flags);
            ctx.runSetup();

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * Computes the calibration results
     *
     * @param table
     */
    protected void computeResults(DataTable table) {
        // Scratch arrays are indexed from 0 to count for value and x columns and from 1 to count
        // for sigma columns, so count must stay at 19 or below. A larger count throws an index
        // exception, which is caught and logged.
        int r = 0;
        int c = 0;

        int excludeCol = 0;
        boolean excluded = false;

        int count = 0;
        double sigmaNext = 0.0;
        double sigma = 0.0;
        double sum = 0.0;
        double refLat = 0.0;
        double refLon = 0.0;
        double latDiff = 0.0;
        double lonDiff = 0.0;
        double result = 0.0;
        double distFactor = 0.0;
        double totalWeight = 0.0;

        try {
            AppContext2 ctx = AppContext2.getInstance();
            count = AppContext2.getSession().getModel().getCount();

            xCols[0]  = table.findColumn(ColumnNames.xColumn(0));
            
            valueCols[0] = table.findColumn(ColumnNames.valueColumn(0));

            for(int i=1; i<=count; i++) {
                
                xCols[i]  = table.findColumn(ColumnNames.xColumn(i));
                
                valueCols[i] = table.findColumn(ColumnNames.valueColumn(i));

                sigmaCols[i] = table.findColumn(ColumnNames.sigmaColumn(i));
            }

            // Add a result column per level and register it
            for(int i=0; i<count; i++) {
                // Each level gets its own result column, which is also registered with the column
                // manager under the table's name.
                resultCols[i] = table.addColumn(ColumnNames.resultColumn(i), ColumnType.Double);
                ctx.getColumnManager().register(table.getName(),
                                      ColumnNames.resultColumn(i),
                                      ColumnType.Double);
            }

            // This column marks excluded rows. They skip the per-row computation and are filled in
            // afterwards from the included rows.
            excludeCol = table.findColumn(strings[18]);

            ///////////////////////////////////////////////////////////////////////
            int latCol = table.findColumn(strings[17]);

            int lonCol = table.findColumn(strings[16]);

            ///////////////////////////////////////////////////////////////////////
            for(r=0; r<table.getRowCount(); r++) {

                // The computation for included rows fills every result column before the second
                // pass. The second pass reads those columns from other rows, so the two loops must
                // stay in this order.
                excluded = table.getBoolean(r, excludeCol);
                
                //  when not excluded
                if( excluded == false) {

                    values[0] = table.getDouble(r, valueCols[0]);
                    weights[0] = table.getDouble(r, xCols[0]);

                    for(c=1; c<=count; c++) {
                        
                        values[c]  = table.getDouble(r, valueCols[c]);
                        
                        // The sigma column is scaled by 0.001, so a stored 5 becomes 0.005.
                        sigmas[c]  = 0.001 * table.getDouble(r, sigmaCols[c]);
                        
                        weights[c] = table.getDouble(r, xCols[c]);

                        // Each delta is the drop from one level to the next; with values 10 and 8,
                        // deltas[0] is 2.
                        deltas[c-1] = (values[c-1] - values[c]);
                    }

                    // Levels are solved in order because level c subtracts a term for every
                    // earlier level k using ratios[k] already computed for this row.
                    for(c=0; c<count; c++) {
                        // Despite its name, sigmaNext holds the x column of the next level.
                        sigmaNext = weights[c+1];
                        sum = 0.0;
                        for(int k=0; k<=c-1; k++) {
                            sum += deltas[k] * Math.sqrt(sigmaNext*sigmaNext - ratios[k]*ratios[k])/
                              (sigmaNext * ratios[k]);
                        }
                        // The remaining sigma is kept at 0.001 or more, so the denominator below
                        // stays positive when the delta is nonzero.
                        sigma = Math.max(0.001, sigmas[c+1] - sum);
                        // For example, with delta 3, next-level x 4 and sigma 1, the ratio is
                        // 3*4/sqrt(9+16) = 12/5 = 2.4.
                        ratios[c] = deltas[c] * sigmaNext/
                               Math.sqrt(deltas[c] * deltas[c] + sigmaNext*sigmaNext*sigma*sigma);
                    }

                    for(c=0; c<count; c++) {
                        table.setValue(r, resultCols[c], ratios[c]);
                    }
                } // end if

            } // End for loop

            // Excluded rows get a distance-weighted mean of the other rows
            for(r=0; r<table.getRowCount(); r++) {

            	// Second pass: each excluded row gets, per level, a weighted mean of that level's
            	// result over all included rows.
            	excluded = table.getBoolean(r, excludeCol);

                if(excluded) {

                    refLat = table.getDouble(r, latCol);
                    refLon = table.getDouble(r, lonCol);

                    for(int i=0; i<count; i++) {
                        sum            = 0.0;
                        // The tiny starting weight keeps the division finite: with no included
                        // rows, the result is 0 rather than NaN.
                        totalWeight     = 1e-20;
                        
                        for(int k=0; k<table.getRowCount(); k++) {

                        	excluded = table.getBoolean(k, excludeCol);
                        	
                            if(excluded == false) {

                                latDiff = refLat - table.getDouble(k, latCol);
                                lonDiff = refLon - table.getDouble(k, lonCol);

                                result = table.getDouble(k, resultCols[i]);

                                // The weight falls with squared coordinate distance: it is 1 at
                                // distance zero and 0.5 when latDiff squared plus lonDiff squared
                                // is 100.
                                distFactor =100.0/ (100.0 + latDiff*latDiff + lonDiff*lonDiff);

                                sum += result * distFactor;
                                totalWeight  += distFactor;
                            } // End if
                        } // End for


                        table.setValue(r,
                                      resultCols[i], sum/totalWeight);
                   } // End for

                } // end if

            } // end for

            // Notifies the column manager for each result column only after every row, excluded
            // ones included, has been written.
            for(r=0; r<count; r++) {
                ctx.getColumnManager().update(table, ColumnNames.resultColumn(r));
            }

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * Runs the calibration on both tables.
     *
     */
    protected void runCalibration() {
        try {
            //////////////////////////////////////////////////////////////////////////
            JOptionPane.showMessageDialog(null,
                                          strings[0],
                                          "",
                                        	  JOptionPane.INFORMATION_MESSAGE);
            
            AppContext2 ctx = AppContext2.getInstance();
            AppContext2.getSession().getModel().getCount();
            // computeResults catches and logs its own errors, so a failure on the first table does
            // not stop the second table.
            computeResults(ctx.getFirstTable()); 
            computeResults(ctx.getSecondTable()); 

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    protected void reset() {

    }

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * Updates the results table.
     *
     * @param table DataTable which corrections needs to be updated.
     *
     */
    protected void updateResults(DataTable table) {
        // model must be set before this runs; initModel assigns it just before calling here.
        int r = 0;
        int c = 0;

        double res = 0.0;
        double magnFactor = 0.0;

        int count = 0;
        int corrValCol = 0;
        double magnitude = 0.0;

        try {
            AppContext2 ctx = AppContext2.getInstance();

            String destCol = model.getColumnName();

            magnFactor = model.getDivisor();

            magnitude      = model.getReference();

            count = AppContext2.getSession().getModel().getCount();

            xCols[0]  = table.findColumn(ColumnNames.xColumn(0));
            
            valueCols[0] = table.findColumn(ColumnNames.valueColumn(0));

            for(int i=1; i<=count; i++) {
                
                xCols[i]  = table.findColumn(ColumnNames.xColumn(i));
                
                valueCols[i] = table.findColumn(ColumnNames.valueColumn(i));

                sigmaCols[i] = table.findColumn(ColumnNames.sigmaColumn(i));
            }

            for(int i=0; i<count; i++) {
                // The result columns are obtained by the same names computeResults writes, and
                // their values are read below as divisors.
                resultCols[i] = table.addColumn(ColumnNames.resultColumn(i), ColumnType.Double);
            }
            corrValCol = table.addColumn(destCol, ColumnType.Double);

            ///////////////////////////////////////////////////////////////////////
            for(r=0; r<table.getRowCount(); r++) {

                res = 0.0;
                for(c=0; c<count; c++) {
                    // Each level adds 1000 times its value drop divided by its result; with values
                    // 10 and 8 and result 4, that adds 500.
                    res += 1000 * (table.getDouble(r, valueCols[c])-table.getDouble(r, valueCols[c+1]))/
                                                            table.getDouble(r, resultCols[c]);

                } // End for

                // The correction scales the gap between the reference and the last level's value
                // by 1000 divided by the divisor, then subtracts the level sum. With reference 9,
                // last value 8, divisor 2 and sum 500, it is 500 - 500 = 0.
                table.setValue(r,
                              corrValCol,
                              1000 * (magnitude - table.getDouble(r, valueCols[count]))/magnFactor - res);
            } // end for

            // The destination column is registered and updated only once, after every row has its
            // correction value.
            ctx.getColumnManager().register(table.getName(),
                                  destCol,
                                  ColumnType.Double);

            ctx.getColumnManager().update(table, destCol);

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }

    }

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * Asks for the model parameters and updates both tables.
     *
     */
    protected void initModel() {
        try {
            // A ParamSet that is not accepted ends the action before either table is changed or
            // the views are refreshed.
            model = new ParamSet();

            if(model.accepted == false) {
                return;
            }

            AppContext2 ctx = AppContext2.getInstance();

            updateResults(ctx.getFirstTable());

            updateResults(ctx.getSecondTable());

            // Views are refreshed once, after both tables have been updated.
            ctx.refreshViews();

        } catch(Exception exc) {
            ErrorLog.log(exc);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * Handles actions on all menu items in this menu.
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Each item maps to one action; a source matching no stored item does nothing.
            ActionDialogHost aw = Application.getInstance().getDialogHost();
            
            if(e.getSource() == helpItem) {
                // start help
                aw.open(HelpView.class.getName(), strings[8], strings[8], true);
            } else if(e.getSource() == computeItem) {
                // update table
                initModel();
            } else if(e.getSource() == calibrateItem) {
                // run calibration
                runCalibration();
            } else if(e.getSource() == setupItem) {
                // start setup
                startSetup();
            } else if(e.getSource() == picksItem) {
                // start picks
                new TableDialog(Modes.Picks, true);
            } else if(e.getSource() == windowItem) {
                // start window
               
            	if(window == null)
               		 window = new PreviewWindow(false);
         
            	// The preview window is created on first use and reused by later clicks, so its
            	// state carries over between displays.
            	window.display();
            } // end if
        } catch(Exception exc) {
            // Failures in any action are logged here, so the menu stays usable after an error.
            ErrorLog.log(exc);
        }
    }

} // End class ToolsMenu
