/**
 * Builds a Swing menu on the given menu bar and sends clicks on its items to the AppController
 * singleton. The constructor adds items only when RuntimeState.mode is 0. In that mode, export,
 * start and configure are added only when the controller reports a designer, while reset and stop
 * are added in every case. Each item registers this object as its listener, so actionPerformed
 * finds the clicked item by comparing the event source with the stored item fields. Exceptions are
 * reported to ErrorLog instead of being thrown.
 */
public class AppMenu implements java.awt.event.ActionListener {

    /**
     * The static TEXT array is filled during class initialization, before any instance field
     * initializer runs, so TEXT[11] can be read here even though TEXT is declared further down.
     */
    protected javax.swing.JMenu menu = new javax.swing.JMenu(TEXT[11]);
    /**
     * An item field stays null when its item is not created, and a null field never matches an
     * event source in actionPerformed.
     */
    protected javax.swing.JMenuItem configureItem;
    protected javax.swing.JMenuItem startItem;
    protected javax.swing.JMenuItem exportItem;
    protected javax.swing.JMenuItem resetItem;
    protected javax.swing.JMenuItem stopItem;

    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // stored strings are XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with i % 5, so characters 0 and 5 share a mask; for example, i = 7
            // gives 7 % 5 = 2, which selects 112.
            switch (i % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public AppMenu(javax.swing.JMenuBar parentbar) {
        try {
            // The menu joins the bar before it has items; items added later still appear in it,
            // and outside mode 0 it stays empty.
            parentbar.add(this.menu);
            if (RuntimeState.mode == 0) 
            {
                if (AppController.getInstance().hasDesigner()) {
                	this.exportItem = this.CreateMenuItem(menu, TEXT[10]);               
                	this.startItem = this.CreateMenuItem(menu, TEXT[13]);               
                    this.menu.addSeparator();
                    this.configureItem = this.CreateMenuItem(menu, TEXT[5]);
                	this.menu.addSeparator();
                }
            	this.resetItem = this.CreateMenuItem(menu, TEXT[9]);
                this.stopItem = this.CreateMenuItem(menu, TEXT[12]);
            }

        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * Returns null on failure, which leaves the caller's field null, so that item's branch in
     * actionPerformed can never be taken.
     */
    protected javax.swing.JMenuItem CreateMenuItem(javax.swing.JMenu menu, String caption) 
    {
        try 
        {
            javax.swing.JMenuItem menuItem = new javax.swing.JMenuItem(caption);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            return menuItem;
        } catch (Exception e) {
            ErrorLog.report(e);
            return null;
        }
    }
    
	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		

	    int mode=RuntimeState.mode;	    
        try {
        	// The session is touched on every event, before the source is checked.
        	Session.getInstance().touch();
            if ((mode==0) && (e.getSource() == this.configureItem)) {
            	InputDialog par=new InputDialog(null, TEXT[5], TEXT[1], TEXT[4], TEXT[3], TEXT[6]);
            	par.showDialog(TEXT[8]);
            	// Settings are built and applied only when the dialog was confirmed; cancelling
            	// leaves the controller unchanged.
            	if (par.confirmed){

            		SolverConfig func=new SolverConfig();

            		func.duration = par.getValue(0, 2000.0, 200.0, 12000.0);
                    func.stepSize = par.getValue(1, 100.0, 25.0, 2000.0);
                    func.lowerBound = par.getValue(2, 0, 0, 50000.0);
                    func.upperBound = par.getValue(3, 20000.0, 0, +50000.0);

            		AppController.getInstance().applySettings(func);
            	}
            }
            else if (e.getSource() == this.startItem) {
            	AppController.getInstance().start();
            } else if (e.getSource() == this.stopItem) {
            	AppController.getInstance().stop();
            } else if (e.getSource() == this.resetItem) {
                // Reset and export both install a ResetTool, differing only in constructor
                // arguments, and then refresh the controller so the new tool takes effect.
                ResetTool rt=new ResetTool(TEXT[0], null);
                AppController.getInstance().setTool(rt);
                AppController.getInstance().refresh();
            }
            else if (e.getSource() == this.exportItem) {
            	ResetTool rt=new ResetTool(TEXT[2], TEXT[7]);
            	AppController.getInstance().setTool(rt);
            	AppController.getInstance().refresh();
            }            
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
		
	}

}
