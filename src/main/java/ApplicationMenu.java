/*
 * Builds a Swing menu bar for a data-table application and routes every menu click to one handler.
 * The constructor fills a File menu, with Tools and View submenus nested inside it, and registers
 * this object as listener on each item through createMenuItem. actionPerformed then compares the
 * event source against the stored item fields and runs the matching action, which may open a
 * dialog, a window or a command. All labels, messages, column names and preference keys come from
 * a static table decoded once at class load, indexed by number throughout. Some items are only
 * created when a preference or an extended-features flag allows it, and their fields otherwise
 * stay null.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ApplicationMenu
implements ActionListener {
    /**
     * Any of these menu and item fields stays null when the constructor skips it or item creation
     * fails. actionPerformed compares against them by identity, so a null field never matches a
     * real event source and its branch is unreachable.
     */
    protected JMenu fileMenu;
    protected JMenuItem addItem;
    protected JMenuItem sortItem;
    protected JMenuItem removeItem;
    protected JMenuItem openItem;
    protected JMenuItem exportItem;
    protected JMenuItem copyItem;
    protected JMenuItem pasteItem;
    protected JMenuItem offsetItem;
    protected JMenuItem hideItem;
    protected JMenuItem newItem;
    protected JMenuItem saveItem;
    protected JMenuItem refreshItem;
    protected JMenuItem logItem;
    protected JMenuItem logLevelItem;
    protected JMenuItem closeItem;
    protected JMenuItem resultExportItem;
    protected JMenuItem reportExportItem;
    protected JMenuItem settingsItem;
    protected JMenu toolsMenu;
    protected JMenuItem coordsItem;
    protected JMenuItem coordsExportItem;
    protected JMenuItem ffidItem;
    protected JMenuItem ffidExportItem;
    protected JMenuItem ffidPointItem;
    protected JMenu viewMenu;
    protected JMenuItem floatFilterItem;
    protected JMenuItem clearPicksItem;
    protected JMenuItem resetItem;
    protected JMenuItem firstPicksItem;
    protected JMenuItem secondPicksItem;
    protected JMenuItem doubleValuesItem;
    protected JMenuItem priceItem;
    protected JMenuItem pointItem;
    /**
     * The pick dialogs are built once in the constructor and reused for every click. The
     * columnAdded and changed flags are therefore always read from the same instances.
     */
    protected PickColumnDialog firstPicks;
    protected ResetPicksDialog resetPicks;
    protected PickEditDialog firstView;
    protected PickEditDialog secondView;
    /**
     * Created lazily on the first Refresh click and reused afterwards.
     */
    protected RangeDialog rangeDialog;
    /**
     * Created lazily on the first use of their menu items and then reused, so the price dialog
     * keeps whatever state ValueDialog holds between openings.
     */
    ValueDialog priceDialog;
    ValueDialog pointDialog;
    /**
     * Created lazily the first time the log item is chosen.
     */
    protected StatusDialog statusDialog;
    /**
     * Filled once by the static initializer before any constructor runs. Every later lookup uses a
     * fixed index, so inserting or reordering entries would shift every label, message and key
     * below.
     */
    private static final String[] strings;

    // Each entry is XOR-decoded with a repeating five-value key.
    static {
        // The position of each entry is its index in strings, and decoding keeps both order and
        // length.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        // Built separately and assigned to strings only after every entry is decoded.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key cycles with the character position. For example, position 7 gives 7 % 5
                // = 2, so key 29 is used; positions 2 and 4 share that value.
                switch (position % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 29;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this step twice would
                // restore the input character.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Builds the menus in display order and attaches them to the given menu bar; the addition
     * order here is exactly the order the user sees.
     */
    public ApplicationMenu(JMenuBar menuBar) {
        this.fileMenu = new JMenu(strings[47]);
        this.toolsMenu = new JMenu(strings[46]);
        this.viewMenu = new JMenu(strings[17]);
        // These dialogs are constructed outside the try block, so an exception from them leaves
        // the constructor instead of being reported.
        this.firstPicks = new PickColumnDialog();
        this.resetPicks = new ResetPicksDialog();
        this.firstView = new PickEditDialog(false);
        this.secondView = new PickEditDialog(true);
        try {
            AppContext2 context = AppContext2.getInstance();
            // Reads a preference with a default value and compares it case-insensitively; the
            // result gates the report-export and settings items further down.
            boolean optionEnabled = context.getPreferences().getString(strings[23], strings[38]).equalsIgnoreCase(strings[37]);
            boolean extended = context.hasExtendedFeatures();
            menuBar.add(this.fileMenu);
            this.addItem = this.createMenuItem(this.fileMenu, strings[18]);
            this.fileMenu.addSeparator();
            this.sortItem = this.createMenuItem(this.fileMenu, strings[48]);
            this.removeItem = this.createMenuItem(this.fileMenu, strings[44]);
            // Open and export exist only with extended features; otherwise both fields remain
            // null.
            if (extended) {
                this.openItem = this.createMenuItem(this.fileMenu, strings[27]);
                this.exportItem = this.createMenuItem(this.fileMenu, strings[35]);
            }
            this.fileMenu.addSeparator();
            this.copyItem = this.createMenuItem(this.fileMenu, strings[43]);
            this.pasteItem = this.createMenuItem(this.fileMenu, strings[45]);
            this.fileMenu.addSeparator();
            this.newItem = this.createMenuItem(this.fileMenu, strings[33]);
            this.saveItem = this.createMenuItem(this.fileMenu, strings[39]);
            this.fileMenu.addSeparator();
            this.hideItem = this.createMenuItem(this.fileMenu, strings[30]);
            this.offsetItem = this.createMenuItem(this.fileMenu, strings[68]);
            this.fileMenu.addSeparator();
            // Tools and View are added as submenus of the File menu, not as separate entries on
            // the bar.
            this.fileMenu.add(this.toolsMenu);
            this.coordsItem = this.createMenuItem(this.toolsMenu, strings[28]);
            this.coordsExportItem = this.createMenuItem(this.toolsMenu, strings[26]);
            this.toolsMenu.addSeparator();
            this.ffidItem = this.createMenuItem(this.toolsMenu, strings[29]);
            this.ffidExportItem = this.createMenuItem(this.toolsMenu, strings[16]);
            this.toolsMenu.addSeparator();
            this.ffidPointItem = this.createMenuItem(this.toolsMenu, strings[22]);
            this.fileMenu.add(this.viewMenu);
            this.floatFilterItem = this.createMenuItem(this.viewMenu, strings[36]);
            this.clearPicksItem = this.createMenuItem(this.viewMenu, strings[25]);
            this.resetItem = this.createMenuItem(this.viewMenu, strings[15]);
            this.firstPicksItem = this.createMenuItem(this.viewMenu, strings[32]);
            this.secondPicksItem = this.createMenuItem(this.viewMenu, strings[20]);
            this.viewMenu.addSeparator();
            this.priceItem = this.createMenuItem(this.viewMenu, strings[19]);
            this.pointItem = this.createMenuItem(this.viewMenu, strings[42]);
            this.doubleValuesItem = this.createMenuItem(this.viewMenu, strings[13]);
            this.refreshItem = this.createMenuItem(this.viewMenu, strings[17]);
            this.fileMenu.addSeparator();
            this.closeItem = this.createMenuItem(this.fileMenu, strings[31]);
            this.logItem = this.createMenuItem(this.fileMenu, strings[34]);
            this.logLevelItem = this.createMenuItem(this.fileMenu, strings[41]);
            this.resultExportItem = this.createMenuItem(this.fileMenu, strings[24]);
            // These two items exist only when the preference check above succeeded at construction
            // time.
            if (optionEnabled) {
                this.fileMenu.addSeparator();
                this.reportExportItem = this.createMenuItem(this.fileMenu, strings[40]);
                this.settingsItem = this.createMenuItem(this.fileMenu, strings[21]);
            }
            return;
        }
        catch (Exception exception) {
            // A failure part way through leaves the menu partly built, and every item not yet
            // created stays null.
            ErrorReporter.report(exception);
            return;
        }
    }

    /**
     * Creates a labelled item, appends it to the given menu and registers this object as its
     * listener, so every item's click reaches actionPerformed. It returns null when anything
     * throws, after reporting the error.
     */
    protected JMenuItem createMenuItem(JMenu menu, String text) {
        try {
            JMenuItem item = new JMenuItem(text);
            menu.add(item);
            item.addActionListener(this);
            return item;
        }
        catch (Exception exception) {
            ErrorReporter.report(exception);
            return null;
        }
    }

    // Doubles every non-negative value of the column, if the table has it.
    protected void doubleValues() {
        try {
            DataTable table = AppContext2.getInstance().getProject().getTable();
            if (!table.hasColumn(strings[13])) {
                return;
            }
            int column = table.getColumnIndex(strings[13]);
            // Rows are counted with a long, matching the long row index passed to getValue and
            // setValue.
            long row = 0L;
            while (row < table.getRowCount()) {
                float value = table.getValue(row, column);
                // Only non-negative values change: 1.5 becomes 3.0, while -1.0 stays -1.0.
                if ((double) value >= 0.0) {
                    table.setValue(row, column, 2.0f * value);
                }
                // Prints progress at row 0 and then every 200000 rows, for example at 0, 200000
                // and 400000.
                if (row % 200000L == 0L) {
                    System.out.println(strings[14] + row);
                }
                ++row;
            }
            // Changes are committed once, after the loop. An exception while scanning skips the
            // commit and goes straight to the error report.
            table.commitChanges();
        }
        catch (Exception exception) {
            ErrorReporter.report(exception);
            return;
        }
    }

    /**
     * Asks for confirmation, collects three numbers and applies a linear correction to the current
     * project's table, then shows a completion message.
     */
    protected void showPriceDialog() {
        try {
            // Any answer other than OK, including closing the box, aborts before the dialog is
            // shown.
            if (JOptionPane.showConfirmDialog(null, strings[2], strings[12], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null) != JOptionPane.OK_OPTION) {
                return;
            }
            if (this.priceDialog == null) {
                this.priceDialog = new ValueDialog(null, strings[50], strings[6], strings[51], strings[49]);
            }
            this.priceDialog.showDialog();
            if (!this.priceDialog.confirmed) {
                return;
            }
            // Each getValue call takes the field index followed by three numbers. The arguments
            // for field 2 are derived from start, so they move with whatever start resolved to.
            double start = this.priceDialog.getValue(0, 3000.0, 500.0, 10000.0);
            double step = this.priceDialog.getValue(1, 500.0, 100.0, 2000.0);
            double end = this.priceDialog.getValue(2, start + 100.0, start + 50.0, 30000.0);
            LinearCorrection correction = new LinearCorrection();
            // The slope is the change between start and end divided by step. For example, start
            // 3000, end 3100 and step 500 give 100 / 500 = 0.2.
            correction.slope = (end - start) / step;
            correction.start = start;
            correction.apply(AppContext2.getInstance().getProject().getTable(), null);
            JOptionPane.showMessageDialog(null, strings[3], strings[3], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        catch (Exception exception) {
            ErrorReporter.report(exception);
            return;
        }
    }

    /**
     * Same confirmation flow as the price dialog, but it collects five fields and fills a
     * three-position piecewise correction.
     */
    protected void showPointDialog() {
        try {
            if (JOptionPane.showConfirmDialog(null, strings[2], strings[12], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null) != JOptionPane.OK_OPTION) {
                return;
            }
            if (this.pointDialog == null) {
                this.pointDialog = new ValueDialog(null, strings[11], strings[6], strings[1], strings[10], strings[8], strings[5]);
            }
            // The field texts are preset on every opening, so earlier entries are overwritten;
            // field 3 starts empty.
            this.pointDialog.setText(0, strings[4]);
            this.pointDialog.setText(1, strings[7]);
            this.pointDialog.setText(2, strings[9]);
            this.pointDialog.setText(3, "");
            this.pointDialog.setText(4, strings[0]);
            this.pointDialog.showDialog();
            if (!this.pointDialog.confirmed) {
                return;
            }
            double firstPosition = this.pointDialog.getValue(0, 3000.0, 500.0, 10000.0);
            double secondValue = this.pointDialog.getValue(1, 100.0, -100.0, 100000.0);
            // The arguments for the second position are offsets from the first position, keeping
            // them tied to it. For example, a first position of 3000 gives 3100 and 3050.
            double secondPosition = this.pointDialog.getValue(2, firstPosition + 100.0, firstPosition + 50.0, 30000.0);
            // The arguments for the third value are all below secondValue. For example, with 100
            // they are -300, -4900 and 50.
            double thirdValue = this.pointDialog.getValue(3, secondValue - 400.0, secondValue - 5000.0, secondValue - 50.0);
            double thirdPosition = this.pointDialog.getValue(4, secondPosition + 100.0, secondPosition + 50.0, 30000.0);
            // Positions 0 to 2 and values 1 and 2 are set here; values[0] keeps whatever
            // PiecewiseCorrection starts with.
            PiecewiseCorrection correction = new PiecewiseCorrection();
            correction.positions[0] = firstPosition;
            correction.positions[1] = secondPosition;
            correction.positions[2] = thirdPosition;
            correction.values[1] = secondValue;
            correction.values[2] = thirdValue;
            correction.apply(AppContext2.getInstance().getProject().getTable(), null);
            JOptionPane.showMessageDialog(null, strings[3], strings[3], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        catch (Exception exception) {
            ErrorReporter.report(exception);
            return;
        }
    }

    /**
     * Dispatches on the identity of the clicked item. Each branch returns after its action, so at
     * most one branch runs per event, and any exception is reported instead of propagated.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            AppContext2 context = AppContext2.getInstance();
            // Recomputed on every click, so the reset check follows the current preference even
            // though the menu layout was fixed at construction.
            boolean optionEnabled = context.getPreferences().getString(strings[23], strings[38]).equalsIgnoreCase(strings[37]);
            // Fetched before dispatch because several window-opening branches below share it.
            WindowManager windowManager = Workspace.getInstance().getWindowManager();
            if (event.getSource() == this.pointItem) {
                this.showPointDialog();
                return;
            }
            if (event.getSource() == this.priceItem) {
                this.showPriceDialog();
                return;
            }
            if (event.getSource() == this.addItem) {
                context.addEntry();
                return;
            }
            if (event.getSource() == this.ffidPointItem) {
                new HeaderTransferDialog(false, HeaderKey.FFIDPointNumber).run();
                return;
            }
            if (event.getSource() == this.ffidItem) {
                new HeaderTransferDialog(false, HeaderKey.FFID).run();
                return;
            }
            if (event.getSource() == this.coordsItem) {
                new HeaderTransferDialog(false, HeaderKey.Coords).run();
                return;
            }
            // Settings requires a licensed feature and then a specific table column. It then needs
            // a chosen file and a confirmed offset dialog; failing any step stops with an error
            // message or a silent return.
            if (event.getSource() == this.settingsItem) {
                if (!context.getLicense().hasFeature(strings[80])) {
                    JOptionPane.showMessageDialog(null, strings[61], strings[76], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                boolean hasColumn = context.getProject().getTable().hasColumn(strings[69]);
                if (!hasColumn) {
                    JOptionPane.showMessageDialog(null, strings[67], strings[76], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String path = FileChooser.selectFile();
                if (path == null) {
                    return;
                }
                ValueDialog dialog = new ValueDialog(null, strings[53], strings[65]);
                dialog.setText(0, "");
                dialog.showDialog(strings[56]);
                if (!dialog.confirmed) {
                    return;
                }
                ImportOffsetCommand command = new ImportOffsetCommand();
                command.path = path;
                // The typed offset is passed through getValue with 0.0 and a symmetric range
                // around zero as arguments.
                command.offset = dialog.getValue(0, 0.0, -10000.0, 10000.0);
                context.execute(command);
                return;
            }
            if (event.getSource() == this.reportExportItem) {
                if (!context.getLicense().hasFeature(strings[80])) {
                    JOptionPane.showMessageDialog(null, strings[61], strings[73], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String path = FileChooser.selectFile(strings[60]);
                if (path == null) {
                    return;
                }
                ExportColumnCommand command = new ExportColumnCommand();
                command.path = path;
                // Uses the same column name index as doubleValues, so the export targets that
                // column.
                command.column = strings[13];
                context.execute(command);
                return;
            }
            if (event.getSource() == this.coordsExportItem) {
                new HeaderTransferDialog(true, HeaderKey.Coords).run();
                return;
            }
            // FFID export has its own license feature check and then the same column check as the
            // settings branch before the transfer dialog runs.
            if (event.getSource() == this.ffidExportItem) {
                if (!context.getLicense().hasFeature(strings[63])) {
                    JOptionPane.showMessageDialog(null, strings[62], strings[73], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                boolean hasColumn = context.getProject().getTable().hasColumn(strings[69]);
                if (!hasColumn) {
                    JOptionPane.showMessageDialog(null, strings[67], strings[73], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                new HeaderTransferDialog(true, HeaderKey.FFID).run();
                return;
            }
            if (event.getSource() == this.doubleValuesItem) {
                this.doubleValues();
                return;
            }
            // The dialog's confirmed flag decides whether apply runs after initialize returns.
            if (event.getSource() == this.refreshItem) {
                if (this.rangeDialog == null) {
                    this.rangeDialog = new RangeDialog();
                }
                this.rangeDialog.initialize();
                if (this.rangeDialog.confirmed) {
                    this.rangeDialog.apply();
                }
                return;
            }
            if (event.getSource() == this.saveItem) {
                new SaveDialog();
                return;
            }
            if (event.getSource() == this.newItem) {
                new NewDialog(false);
                return;
            }
            if (event.getSource() == this.hideItem) {
                windowManager.openWindow(HidePanel.class.getName(), strings[30], strings[30], true);
                return;
            }
            if (event.getSource() == this.offsetItem) {
                windowManager.openWindow(OffsetPanel.class.getName(), strings[68], strings[68], false);
                return;
            }
            if (event.getSource() == this.exportItem) {
                // Each of the four QueryPanel branches sets the workspace mode first, so the same
                // panel class opens under a different mode string.
                Workspace.getInstance().mode = strings[70];
                windowManager.openWindow(QueryPanel.class.getName(), strings[75], strings[58], false);
                return;
            }
            if (event.getSource() == this.openItem) {
                Workspace.getInstance().mode = strings[81];
                windowManager.openWindow(QueryPanel.class.getName(), strings[64], strings[74], false);
                return;
            }
            if (event.getSource() == this.removeItem) {
                Workspace.getInstance().mode = strings[54];
                windowManager.openWindow(QueryPanel.class.getName(), strings[77], strings[77], false);
                return;
            }
            if (event.getSource() == this.sortItem) {
                Workspace.getInstance().mode = strings[78];
                windowManager.openWindow(QueryPanel.class.getName(), strings[71], strings[71], false);
                return;
            }
            if (event.getSource() == this.copyItem) {
                windowManager.openWindow(CopyPanel.class.getName(), strings[66], strings[66], false);
                return;
            }
            if (event.getSource() == this.pasteItem) {
                windowManager.openWindow(PastePanel.class.getName(), strings[57], strings[57], false);
                return;
            }
            // Refuses with an error when the table already holds a Float column. Otherwise it
            // posts PickColumnAdded only if the dialog reports a column was added.
            if (event.getSource() == this.floatFilterItem) {
                if (context.getProject().getTable().hasColumnOfType(DataType.Float)) {
                    JOptionPane.showMessageDialog(null, strings[52], strings[55], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                this.firstPicks.showDialog();
                if (this.firstPicks.columnAdded) {
                    EventBus.post(EventType.PickColumnAdded, null, null);
                }
                return;
            }
            if (event.getSource() == this.secondPicksItem) {
                this.secondView.showDialog();
                if (this.secondView.changed) {
                    EventBus.post(EventType.PicksChanged, null, null);
                }
                return;
            }
            if (event.getSource() == this.firstPicksItem) {
                this.firstView.showDialog();
                if (this.firstView.changed) {
                    EventBus.post(EventType.PicksChanged, null, null);
                }
                return;
            }
            // PicksChanged is posted only when the pick manager's changed flag is set after
            // clearing.
            if (event.getSource() == this.clearPicksItem) {
                PickManager.getInstance().clear(null);
                if (PickManager.getInstance().changed) {
                    EventBus.post(EventType.PicksChanged, null, null);
                }
                return;
            }
            // Reset is allowed only while the preference read at the top of this method matches.
            if (event.getSource() == this.resetItem) {
                if (!optionEnabled) {
                    JOptionPane.showMessageDialog(null, strings[79], strings[72], JOptionPane.WARNING_MESSAGE);
                    return;
                }
                this.resetPicks.open();
                return;
            }
            if (event.getSource() == this.closeItem) {
                context.execute(new CloseCommand());
                return;
            }
            if (event.getSource() == this.logLevelItem) {
                context.execute(new LogLevelCommand());
                return;
            }
            // This branch has no return, but control falls to the next comparison, which cannot
            // match the same source, and then reaches the final return.
            if (event.getSource() == this.logItem) {
                if (this.statusDialog == null) {
                    this.statusDialog = new StatusDialog();
                }
                this.statusDialog.initialize();
                if (this.statusDialog.confirmed) {
                    this.statusDialog.apply();
                }
            }
            if (event.getSource() == this.resultExportItem) {
                // A null path means the file selection was cancelled, and nothing is executed.
                String path = FileChooser.selectFile(strings[59]);
                if (path == null) {
                    return;
                }
                ImportCommand command = new ImportCommand();
                command.path = path;
                context.execute(command);
                return;
            }
            // Reached when the source matches no stored item, or after the log branch.
            return;
        }
        catch (Exception exception) {
            ErrorReporter.report(exception);
            return;
        }
    }

}
