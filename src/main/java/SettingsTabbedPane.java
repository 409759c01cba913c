/*
 * Builds a tabbed pane in two parts. First it adds one editable ListPane tab per project table
 * chosen by the mode, registering each table's columns in the shared schema under the pane's name.
 * Then, before any settings page is created, it adds the header fields the pages use to the schema
 * under the pane's name or the triple panel's group. Finally it adds five settings pages without
 * titles, each tied to the pane's showing.
 */
import javax.swing.JTabbedPane;

/**
 * Settings tab pages over the project tables: for geometry its source and receiver tables, for an import
 * its trace table; the cells can be edited. Then the header-column pages of the named format.
 */
public class SettingsTabbedPane extends JTabbedPane {

    public static boolean debug;

    /**
     * @param owner the dataset or window the pages belong to
     * @param name the name of the pages
     * @param mode what the pages are for
     */
    public SettingsTabbedPane(Object owner, String name, DataMode mode) {
        setName(name);
        AppContext2 context = AppContext2.getInstance();
        // Geometry mode shows the primary and secondary tables; every other mode shows only the
        // data table.
        DataTable[] tables = mode == DataMode.Geometry
                ? new DataTable[] {context.getPrimaryTable(), context.getSecondaryTable()}
                : new DataTable[] {context.getDataTable()};
        for (DataTable table : tables) {
            addTab(table.getName(), new ListPane(table, true));
            // The schema comes from AppContext, while the tables come from AppContext2.
            AppContext.getInstance().schema.addColumns(name, table);
        }
        AppContext settings = AppContext.getInstance();
        WordGuessPanel words = new WordGuessPanel(name, settings);
        // where the schema lacks them, the header fields the pages read: the column page's of this format (its
        // third it adds itself), the three-column page's in its group, the entries page's preset words
        for (int field : new int[] {5, 4, 2, 0, 3}) {
            settings.schema.addField(name, ConfigPanel.strings[field]);
        }
        for (int field : new int[] {1, 3, 0}) {
            settings.schema.addField(ConfigTriplePanel.strings[2], ConfigTriplePanel.strings[field]);
        }
        for (String guess : words.guesses) {
            settings.schema.addField(name, guess);
        }
        // The fields above are added first, so they are already in the schema when these pages are
        // created.
        for (Lifecycle page : new Lifecycle[] {new ConfigPanel(name, settings), new ConfigTriplePanel(settings),
                words, new TextValidatorPanel(), new InputValidationPanel(new CrossSection(new Flags(0)))}) {
            // A null title leaves the page's tab without text.
            addTab(null, (java.awt.Component) page);
            // a header page loads while the pane is shown and stores when it is hidden
            ActionDialogHost.followShowing(this, page);
        }
    }
}
