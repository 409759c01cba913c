/*
 * Adds one menu to a given menu bar, fills it with items whose labels come from a static text
 * table, and routes every item's click through a single actionPerformed. That handler matches the
 * event source by identity against the stored items. The close item calls an empty hook, the
 * refresh item runs a batch export of up to 100 records from the shared data table, and each
 * remaining item asks the application's dialog host to open a tool dialog by class name.
 * Construction and each handler catch and log their own exceptions.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolMenu implements ActionListener
{
    /**
     * Labelled with the fourth table entry; the menu is added to the bar before any item is
     * created.
     */
    protected JMenu menu = new JMenu(strings[3]);
    protected JMenuItem validateToolItem;
    protected JMenuItem reportToolItem;
    protected JMenuItem importItem;
    protected JMenuItem resetItem;
    protected JMenuItem exportToolItem;
    protected JMenuItem convertToolItem;
    protected JMenuItem importToolItem;
    protected JMenuItem refreshItem;
    protected JMenuItem closeItem;

    public ToolMenu(JMenuBar menuBar)
    {
        try
        {
            menuBar.add(menu);
            validateToolItem = createItem(menu, strings[1]);
            reportToolItem = createItem(menu, strings[0]);
            // One separator splits the validate and report items from the rest.
            menu.addSeparator();
            importToolItem = createItem(menu, strings[2]);
            convertToolItem = createItem(menu, strings[12]); exportToolItem = createItem(menu, strings[11]); resetItem = createItem(menu, strings[10]);
            refreshItem = createItem(menu, strings[7]); closeItem = createItem(menu, strings[4]);
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    /**
     * Adds the item to the menu and registers this object as its listener; on failure it logs and
     * returns null, leaving that field null so no click can match it.
     */
    protected JMenuItem createItem(JMenu menu, String text)
    {
        try
        {
            JMenuItem retval = new JMenuItem(text);
            menu.add(retval);
            retval.addActionListener(this);
            return retval;
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            return null;
        }
    }

    /**
     * Logs the exception before rethrowing it, so a caller that also logs records it twice.
     */
    protected void raiseError() throws Exception
    {
        try
        {
            throw new Exception(strings[4]);
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            throw ex;
        }
    }

    protected void runBatch()
    {
        ExportWriter writer = null;
        try
        {
            String path = SessionInfo.getPath();
            DataTable lineTable = AppContext2.getInstance().getDataTable();
            // The key column is looked up by name once and reused for every row.
            int aidColumn = lineTable.getColumn(strings[5]);
            // Row 0 is read before the row count is consulted, so the batch expects at least one
            // row.
            int aid = lineTable.getInt(0, aidColumn);
            Record record = new Record();
            AppContext2.getInstance().loadRecord(record, aid, true);
            // The size of the first record's first item is given to the writer's constructor and
            // holds for every row written.
            int nsRngPrev = record.getItem(0).getValue().getSize();
            // Caps the batch: 250 rows export 100, 40 rows export 40.
            int max = Math.min(100, lineTable.getRowCount());
            writer = new ExportWriter(path, nsRngPrev);
            writer.writeHeader(strings[7], strings[5], max);
            for (int row = 0; row < max; row++)
            {
                int key = lineTable.getInt(row, aidColumn);
                // The same Record object is reloaded for each key rather than allocated anew.
                AppContext2.getInstance().loadRecord(record, key, true);
                writer.write(record, key, -9999, -9999);
                // Progress prints the zero-based row against the full row count, not the cap, so
                // 250 rows end at 99 against 250.
                System.out.println(String.format(strings[6], row, lineTable.getRowCount()));
            }
            // Closed here on success; the catch closes it on failure and logs any error from that
            // close.
            writer.close();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            try { if (writer != null) writer.close(); } catch (Exception x) { ErrorLog.log(x); }
        }
    }

    /**
     * Empty protected hook run by the close item; a subclass can override it.
     */
    protected void onDefault()
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // The dialog host is fetched before the source is matched, so a failure there aborts
            // every item, close and refresh included.
            ActionDialogHost host = Application.getInstance().getDialogHost();
            if(closeItem == event.getSource())
            {
                onDefault();
            }
            else if(refreshItem == event.getSource())
            {
                runBatch();
            }
            else if(convertToolItem == event.getSource())
            {
                // Each tool dialog is opened by its tool's class name with one table entry passed
                // twice and true; that entry matches the item's label for convert, export and
                // reset but not for import, report and validate.
                host.showDialog(ConvertTool.class.getName(), strings[12], strings[12], true);
            }
            else if(exportToolItem == event.getSource())
            {
                host.showDialog(ExportTool.class.getName(), strings[11], strings[11], true);
            }
            else if(importToolItem == event.getSource())
            {
                host.showDialog(ImportTool.class.getName(), strings[8], strings[8], true);
            }
            else if(reportToolItem == event.getSource())
            {
                host.showDialog(ReportTool.class.getName(), strings[13], strings[13], true);
            }
            else if(validateToolItem == event.getSource())
            {
                host.showDialog(ValidateTool.class.getName(), strings[9], strings[9], true);
            }
            else if(resetItem == event.getSource())
            {
                host.showDialog(ResetTool.class.getName(), strings[10], strings[10], true);
            }
        }
        catch(Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    private static final String[] strings;
    static
    {
        // decode the obfuscated string table
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] temp = new String[encoded.length];
        // Each of the fourteen entries, indexed 0 to 13, is XORed character by character with a
        // key picked by position modulo 5, then interned.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 65;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            temp[index] = new String(chars).intern();
        }
        strings = temp;
    }
}
