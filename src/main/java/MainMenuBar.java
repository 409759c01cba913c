/*
 * Builds one application menu inside a given JMenuBar and dispatches every menu click through a
 * single ActionListener. The constructor creates the top menu and its nested submenus, and each
 * item is registered with this object through addMenuItem or addCheckBoxItem. It also sets the
 * check box from a saved setting. actionPerformed compares the event source against the stored
 * item fields and runs the matching branch: opening views through the ViewHost, showing dialogs,
 * changing settings, copying or exporting files, or starting tasks on AppContext2. All labels,
 * titles and setting keys come from the static strings table, which is filled once when the class
 * is initialized.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Every menu and item label, dialog title and setting key is read by index from the strings table,
 * so changing an index changes which text or key a control uses.
 */
public class MainMenuBar implements ActionListener
{
    /**
     * Field initializers read strings before any constructor body runs. This is safe because the
     * static block at the bottom finishes during class initialization, before any instance exists.
     */
    protected JMenu mainMenu = new JMenu(MainMenuBar.strings[48]);
    protected JMenuItem reloadItem;
    protected JMenuItem backupItem;
    protected JMenuItem listItem;
    protected JMenuItem detailItem;
    protected JMenuItem editorItem;
    protected JMenuItem rasterItem;
    protected JMenuItem geometryItem;
    protected JMenuItem inspectorItem;
    protected JCheckBoxMenuItem toggleItem;
    protected JMenuItem sizeItem;
    protected JMenuItem reportItem;
    protected JMenuItem chartItem;
    protected JMenuItem statisticsItem;
    protected JMenuItem summaryItem;
    protected JMenuItem comparisonItem;
    protected JMenu secondMenu = new JMenu(MainMenuBar.strings[15]);
    protected JMenuItem syncItem;
    protected JMenuItem uploadItem;
    protected JMenuItem saveTablesItem;
    protected JMenu thirdMenu = new JMenu(MainMenuBar.strings[67]);
    protected JMenu fourthMenu = new JMenu(MainMenuBar.strings[69]);
    protected JMenuItem logItem;
    protected JMenuItem preferencesItem;
    protected JMenuItem consoleItem;
    protected JMenuItem overviewItem;
    protected JMenuItem formatItem;
    protected JMenuItem accountItem;
    protected JMenuItem resetItem;
    protected JMenuItem settingsItem;
    protected JMenuItem reloadDialogItem;
    protected JMenuItem curveItem;
    protected JMenu fifthMenu = new JMenu(MainMenuBar.strings[46]);
    protected JMenuItem helpItem;
    protected JMenuItem licenseItem;
    protected JMenuItem scriptItem;
    protected JMenuItem toolsItem;
    protected JMenuItem aboutItem;
    protected JMenuItem loadSettingsItem;
    protected JMenuItem copyFileItem;
    protected JMenuItem resultsItem;
    protected JMenuItem tableExportItem;
    /**
     * Declared but never assigned or read in this class.
     */
    protected ControlFrame frame;

    /**
     * Only mainMenu is added to the bar directly; the second through fifth menus are nested inside
     * it. Items appear in the order of the calls, with separators between groups.
     */
    public MainMenuBar(JMenuBar menuBar)
    {
        try
        {
            // The instance is fetched before any menu is built, and the return value is discarded.
            AppContext2.getInstance();
            menuBar.add(mainMenu);
            reloadItem = addMenuItem(mainMenu, MainMenuBar.strings[61]);
            backupItem = addMenuItem(mainMenu, MainMenuBar.strings[40]);
            mainMenu.addSeparator();
            // The check box's initial state comes from the boolean setting at strings[1],
            // defaulting to false when unset. actionPerformed writes the same key, so the two stay
            // in step.
            toggleItem = addCheckBoxItem(mainMenu, MainMenuBar.strings[41]);
            sizeItem = addMenuItem(mainMenu, MainMenuBar.strings[37]);
            boolean isEnabled = Application.getInstance().getSettings().getBoolean(MainMenuBar.strings[1], false);
            toggleItem.setState(isEnabled);
            mainMenu.addSeparator();
            inspectorItem = addMenuItem(mainMenu, MainMenuBar.strings[31]);
            listItem = addMenuItem(mainMenu, MainMenuBar.strings[10]);
            detailItem = addMenuItem(mainMenu, MainMenuBar.strings[64]);
            editorItem = addMenuItem(mainMenu, MainMenuBar.strings[7]);
            rasterItem = addMenuItem(mainMenu, MainMenuBar.strings[2]);
            geometryItem = addMenuItem(mainMenu, MainMenuBar.strings[30]);
            mainMenu.addSeparator();
            settingsItem = addMenuItem(mainMenu, MainMenuBar.strings[56]);
            mainMenu.addSeparator();
            resultsItem = addMenuItem(mainMenu, MainMenuBar.strings[60]);
            mainMenu.addSeparator();
            reportItem = addMenuItem(mainMenu, MainMenuBar.strings[62]);
            chartItem = addMenuItem(mainMenu, MainMenuBar.strings[39]);
            statisticsItem = addMenuItem(mainMenu, MainMenuBar.strings[55]);
            summaryItem = addMenuItem(mainMenu, MainMenuBar.strings[44]);
            comparisonItem = addMenuItem(mainMenu, MainMenuBar.strings[68]);
            mainMenu.addSeparator();
            reloadDialogItem = addMenuItem(mainMenu, MainMenuBar.strings[50]);
            mainMenu.addSeparator();
            accountItem = addMenuItem(mainMenu, MainMenuBar.strings[65]);
            resetItem = addMenuItem(mainMenu, MainMenuBar.strings[58]);
            mainMenu.addSeparator();
            scriptItem = addMenuItem(mainMenu, MainMenuBar.strings[43]);
            mainMenu.addSeparator();
            toolsItem = addMenuItem(mainMenu, MainMenuBar.strings[63]);
            mainMenu.addSeparator();
            // The three items added to fourthMenu appear in its submenu. formatItem and
            // overviewItem go back onto mainMenu after that submenu.
            mainMenu.add(fourthMenu);
            preferencesItem = addMenuItem(fourthMenu, MainMenuBar.strings[49]);
            logItem = addMenuItem(fourthMenu, MainMenuBar.strings[57]);
            consoleItem = addMenuItem(fourthMenu, MainMenuBar.strings[54]);
            formatItem = addMenuItem(mainMenu, MainMenuBar.strings[66]);
            overviewItem = addMenuItem(mainMenu, MainMenuBar.strings[59]);
            mainMenu.addSeparator();
            mainMenu.add(secondMenu);
            uploadItem = addMenuItem(secondMenu, MainMenuBar.strings[52]);
            syncItem = addMenuItem(secondMenu, MainMenuBar.strings[51]);
            saveTablesItem = addMenuItem(secondMenu, MainMenuBar.strings[15]);
            mainMenu.add(thirdMenu);
            // Both items in thirdMenu use the same label as the submenu itself. They are told
            // apart only by object identity in actionPerformed.
            loadSettingsItem = addMenuItem(thirdMenu, MainMenuBar.strings[67]);
            tableExportItem = addMenuItem(thirdMenu, MainMenuBar.strings[67]);
            mainMenu.addSeparator();
            curveItem = addMenuItem(mainMenu, MainMenuBar.strings[47]);
            mainMenu.addSeparator();
            mainMenu.add(fifthMenu);
            helpItem = addMenuItem(fifthMenu, MainMenuBar.strings[42]);
            licenseItem = addMenuItem(fifthMenu, MainMenuBar.strings[53]);
            copyFileItem = addMenuItem(fifthMenu, MainMenuBar.strings[45]);
            mainMenu.addSeparator();
            aboutItem = addMenuItem(mainMenu, MainMenuBar.strings[38]);
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    /**
     * Creates a check-box item with the given label, appends it to menu and routes its clicks to
     * actionPerformed. It returns null if that throws, after logging the error.
     */
    protected JCheckBoxMenuItem addCheckBoxItem(JMenu menu, String text)
    {
        try
        {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
        return null;
    }

    /**
     * Same pattern as addCheckBoxItem but for a plain item. Every clickable item in this class is
     * made here or there, which is why one listener handles them all.
     */
    protected JMenuItem addMenuItem(JMenu menu, String text)
    {
        try
        {
            JMenuItem item = new JMenuItem(text);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
        return null;
    }

    /**
     * The throws clause is never used in practice: every exception raised inside is caught and
     * logged here.
     */
    protected void showSettingsDialog() throws Exception
    {
        try
        {
            new PreferencesDialog(null, MainMenuBar.strings[70],
                    AppContext2.getInstance().getFrame(),
                    false);
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    /**
     * Offers three options. Index 0 creates defaults only when the context has no data. Index 1
     * clears data only when data exists. Each case that runs shows an information message
     * afterwards. Index 2, or closing the dialog (which returns -1), changes nothing.
     */
    protected void confirmReset()
    {
        try
        {
            Object[] options = 
            {MainMenuBar.strings[74], MainMenuBar.strings[77], MainMenuBar.strings[72]};
            int n = JOptionPane.showOptionDialog(null,
                    MainMenuBar.strings[76],
                    MainMenuBar.strings[71],
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            AppContext2 appContext = AppContext2.getInstance();
            if (n == 0)
            {
                // Choosing the first option when data already exists returns silently, with no
                // message.
                if (!appContext.hasData())
                {
                    appContext.createDefaults();
                    JOptionPane.showMessageDialog(null, MainMenuBar.strings[75], MainMenuBar.strings[78], JOptionPane.INFORMATION_MESSAGE);
                } else
                {
                    return;
                }
            }
            if (n == 1)
            {
                if (appContext.hasData())
                {
                    appContext.clearData();
                    JOptionPane.showMessageDialog(null, MainMenuBar.strings[75], MainMenuBar.strings[73], JOptionPane.INFORMATION_MESSAGE);
                } else
                {
                    return;
                }
            }
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            AppContext2 appContext = AppContext2.getInstance();
            ViewHost host = Application.getInstance().getViewHost();
            // Backup copies every file from the policy directory into a new folder under the base
            // directory. The folder name is built from the current date plus a counter.
            if (e.getSource() == backupItem)
            {
                String basePolicyDir = AppContext2.getInstance().getPolicyDir();
                String baseTargetDir = FileUtil.combine(
                        AppContext2.getInstance().getBaseDir(), MainMenuBar.strings[0]);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added. For example, a raw value of 0
                // becomes month 1 in the folder name.
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int number = 1;
                String fileDir;
                if (month < 10)
                {
                    fileDir = year + "" + "" + month + "" + day + "" + number;
                } else
                {
                    fileDir = year + "" + month + "" + day + "" + number;
                }
                // find the first dated folder name that is not taken yet
                while (FileUtil.exists(FileUtil.combine(baseTargetDir, "" + fileDir)))
                {
                    // If the name ending in 1 exists, the counter goes to 2, then 3, and so on
                    // until a free name is found. Two backups on the same day therefore land in
                    // separate folders.
                    number++;
                    if (month < 10)
                    {
                        fileDir = year + "" + "" + month + "" + day + "" + number;
                    } else
                    {
                        fileDir = year + "" + month + "" + day + "" + number;
                    }
                }
                String exportDir = FileUtil.combine(baseTargetDir, fileDir);
                ArrayList<String> fileNames =
                        FileUtil.listFiles(basePolicyDir, false);
                for (String fileName : fileNames)
                {
                    // Each listed file is copied from the policy directory into exportDir using
                    // the same file name.
                    FileUtil.copyFile(basePolicyDir, exportDir, fileName);
                }
            }
            if (e.getSource() == sizeItem)
            {
                InputDialog inputDialog = new InputDialog(null,
                        MainMenuBar.strings[4], MainMenuBar.strings[13]);
                // Reads the stored integer at strings[11], falling back to 300. It fills the
                // dialog's first field with that value.
                int currentValue = Application.getInstance().getSettings().getInt(MainMenuBar.strings[11], 300);
                inputDialog.setField(0, Integer.toString(currentValue));
                inputDialog.showDialog(MainMenuBar.strings[5]);
                // Cancelling leaves the stored setting untouched.
                if (!inputDialog.confirmed)
                {
                    return;
                }
                // Passes 300, 100 and 1000 to getIntField. The 300 matches the fallback used by
                // getInt above. The result is saved and persisted at once.
                currentValue = inputDialog.getIntField(0, 300, 100, 1000);
                Application.getInstance().getSettings().putInt(
                        MainMenuBar.strings[11], currentValue);
                Application.getInstance().saveSettings();
            }
            if (e.getSource() == toggleItem)
            {
                // By the time the action fires, the check box has already toggled, so its current
                // state is the value to store.
                boolean state = toggleItem.getState();
                Application.getInstance().getSettings().putBoolean(MainMenuBar.strings[1], state);
                Application.getInstance().saveSettings();
            }
            if (e.getSource() == resetItem)
            {
                confirmReset();
            }
            if (e.getSource() == settingsItem)
            {
                // applySettings runs right after the dialog object is constructed.
                new SettingsDialog();
                appContext.applySettings();
            }
            if (e.getSource() == aboutItem)
            {
                new AboutDialog();
            }
            if (e.getSource() == licenseItem)
            {
                new LicenseDialog();
            }
            if (e.getSource() == uploadItem)
            {
                FolderSyncTask task = new FolderSyncTask();
                // Exits without uploading when the chosen path does not exist according to
                // FileUtil.exists.
                String lastFolder = FolderChooser.chooseFolder(MainMenuBar.strings[27]);
                if (!FileUtil.exists(lastFolder))
                {
                    return;
                }
                // Uploads the context's sync items from the chosen folder to its sync target. The
                // last argument is null.
                task.uploadEntries(lastFolder, appContext.getSyncItems(), appContext.getSyncTarget(), null);
            }
            if (e.getSource() == syncItem)
            {
                FolderSyncTask task = new FolderSyncTask();
                // The chosen folder becomes the task's base directory before the task is handed to
                // AppContext2.execute.
                task.baseDir =
                        FolderChooser.chooseFolder(MainMenuBar.strings[27]);
                if (!FileUtil.exists(task.baseDir))
                {
                    return;
                }
                AppContext2.getInstance().execute(task);
            }
            if (e.getSource() == saveTablesItem)
            {
                DataTable networkDataTable = AppContext2.getInstance().getNetworkTable();
                DataTable historyDataTable = AppContext2.getInstance().getHistoryTable();
                String baseDir = FileUtil.combine(AppContext2.getInstance().getBaseDir(), MainMenuBar.strings[15]);
                // The file names are appended to baseDir by plain string concatenation, not
                // FileUtil.combine. Any separator must therefore come from the appended table
                // entries.
                String networkFile =
                        baseDir + "" + MainMenuBar.strings[9];
                String historyFile =
                        baseDir + "" + MainMenuBar.strings[24];
                networkDataTable.saveTo(networkFile);
                historyDataTable.saveTo(historyFile);
            }
            if (e.getSource() == copyFileItem)
            {
                String userDir = Application.getInstance().getUserDir();
                // Copies the file named by strings[26] from the application's base directory into
                // the user directory.
                FileUtil.copyFile(AppContext2.getInstance().getBaseDir(),
                        userDir, MainMenuBar.strings[26]);
            }
            if (e.getSource() == curveItem)
            {
                CurveFactory.build();
            }
            if (e.getSource() == loadSettingsItem)
            {
                DataLoader.loadSettings();
            }
            if (e.getSource() == helpItem)
            {
                new HelpDialog();
            }
            if (e.getSource() == accountItem)
            {
                new AccountDialog(true, false);
            }
            if (e.getSource() == comparisonItem)
            {
                // Each view is opened by passing its class name plus two strings from the table.
                // Here both strings are the same entry. The final boolean differs between items,
                // and this one passes false.
                host.openView(ComparisonSplitPane.class.getName(),
                        MainMenuBar.strings[25], MainMenuBar.strings[25], false);
            }
            if (e.getSource() == reportItem)
            {
                host.openView(ReportPane.class.getName(),
                        MainMenuBar.strings[34], MainMenuBar.strings[34], false);
            }
            if (e.getSource() == summaryItem)
            {
                host.openView(SummaryPane.class.getName(),
                        MainMenuBar.strings[36], MainMenuBar.strings[36], false);
            }
            if (e.getSource() == chartItem)
            {
                host.openView(ChartPane.class.getName(),
                        MainMenuBar.strings[19], MainMenuBar.strings[19], false);
            }
            if (e.getSource() == reloadDialogItem)
            {
                // Reload and view refresh happen only if the dialog reports confirmed. reloadItem
                // below reloads without refreshing views.
                ReloadDialog dialog = new ReloadDialog(null);
                if (dialog.confirmed)
                {
                    AppContext2.getInstance().reload();
                    host.refreshViews();
                }
            }
            if (e.getSource() == tableExportItem)
            {
                // Export runs through AppContext2.execute, not directly on this thread of control.
                TableExporter tableExporter = new TableExporter();
                AppContext2.getInstance().execute(tableExporter);
            }
            if (e.getSource() == toolsItem)
            {
                new ToolsDialog();
            }
            if (e.getSource() == scriptItem)
            {
                new ScriptDialog();
            }
            if (e.getSource() == reloadItem)
            {
                // Unlike reloadDialogItem, this reload asks nothing and leaves open views
                // unrefreshed.
                AppContext2.getInstance().reload();
            }
            if (e.getSource() == resultsItem)
            {
                host.openView(ResultTabsPane.class.getName(),
                        MainMenuBar.strings[8], MainMenuBar.strings[8], true);
            }
            if (e.getSource() == listItem)
            {
                host.openView(ListPane.class.getName(),
                        MainMenuBar.strings[10], MainMenuBar.strings[10], true);
            }
            if (e.getSource() == detailItem)
            {
                host.openView(DetailPane.class.getName(),
                        MainMenuBar.strings[33], MainMenuBar.strings[33], true);
            }
            if (e.getSource() == overviewItem)
            {
                host.openView(OverviewPane.class.getName(),
                        MainMenuBar.strings[16], MainMenuBar.strings[16], true);
            }
            if (e.getSource() == statisticsItem)
            {
                host.openView(StatisticsPane.class.getName(),
                        MainMenuBar.strings[20], MainMenuBar.strings[20], false);
            }
            if (e.getSource() == formatItem)
            {
                // After the format dialog, the application's version string decides what opens
                // next. A null version stops here with nothing opened.
                new FormatDialog(null, MainMenuBar.strings[28],
                        AppContext2.getInstance().getFrame());
                String version = Application.getInstance().version;
                if (version == null)
                {
                    return;
                }
                // Each comparison runs only while no earlier one has matched, and all are
                // case-insensitive. A match on strings[23], [14] or [12] opens the same view as
                // geometryItem.
                boolean isGeometryFormat = version.
                        equalsIgnoreCase(MainMenuBar.strings[23]);
                isGeometryFormat = isGeometryFormat ? true : version.
                        equalsIgnoreCase(MainMenuBar.strings[14]);
                isGeometryFormat = isGeometryFormat ? true : version.
                        equalsIgnoreCase(MainMenuBar.strings[12]);
                if (isGeometryFormat)
                {
                    host.openView(GeometryLayer.class.getName(),
                            MainMenuBar.strings[23], MainMenuBar.strings[30], true);
                    return;
                }
                // A match on strings[3], [22] or [21] opens the same view as rasterItem. Any other
                // version opens a SettingsTabbedPane in Import mode, using the version string as
                // both labels.
                boolean isRasterFormat = version.
                        equalsIgnoreCase(MainMenuBar.strings[3]);
                isRasterFormat = isRasterFormat ? true : version.
                        equalsIgnoreCase(MainMenuBar.strings[22]);
                isRasterFormat = isRasterFormat ? true : version.
                        equalsIgnoreCase(MainMenuBar.strings[21]);
                if (!isRasterFormat)
                {
                    host.openPanel(new SettingsTabbedPane(
                            AppContext2.getInstance().getFrame(), version, DataMode.Import),
                            version, version);
                } else
                {
                    host.openView(RasterLayer.class.getName(),
                            MainMenuBar.strings[3], MainMenuBar.strings[2], true);
                    return;
                }
            }
            if (e.getSource() == editorItem)
            {
                // Unlike the earlier view branches, the two strings passed here come from
                // different entries of the table. consoleItem, logItem and inspectorItem below
                // follow the same pattern.
                host.openView(EditorPane.class.getName(),
                        MainMenuBar.strings[29], MainMenuBar.strings[7], true);
            }
            if (e.getSource() == geometryItem)
            {
                host.openView(GeometryLayer.class.getName(),
                        MainMenuBar.strings[23], MainMenuBar.strings[30], true);
            }
            if (e.getSource() == rasterItem)
            {
                host.openView(RasterLayer.class.getName(),
                        MainMenuBar.strings[3], MainMenuBar.strings[2], true);
            }
            if (e.getSource() == preferencesItem)
            {
                // showSettingsDialog catches its own exceptions, so the outer catch here is not
                // reached from this call.
                showSettingsDialog();
            }
            if (e.getSource() == consoleItem)
            {
                host.openView(ConsolePane.class.getName(),
                        MainMenuBar.strings[6], MainMenuBar.strings[32], true);
            }
            if (e.getSource() == logItem)
            {
                host.openView(LogPane.class.getName(),
                        MainMenuBar.strings[18], MainMenuBar.strings[17], false);
            }
            if (e.getSource() == inspectorItem)
            {
                host.openView(InspectorPane.class.getName(),
                        MainMenuBar.strings[35], MainMenuBar.strings[31], true);
            }
        } catch (Exception exception)
        {
            ErrorLog.log(exception);
        }
    }
    /**
     * Holds 79 entries, filled once during class initialization and read only by index elsewhere
     * in this class.
     */
    private static final String[] strings;
    static
    {
        String[] decoded = new String[79];
        // Each entry is decoded independently, so index i of decoded depends only on the i-th
        // source literal.
        for (int index = 0; index < decoded.length; index++)
        {
            // each entry is stored XOR-masked with a repeating five-value key
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // The key depends only on pos % 5. Positions 0, 5, 10 and so on share one value,
                // positions 1, 6, 11 share the next, and so on, with every fifth position from 4
                // onward taking the default.
                switch (pos % 5)
                {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 7;
                        break;
                }
                // Applying XOR with the same key again restores the input, so one loop serves for
                // both masking and unmasking.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
