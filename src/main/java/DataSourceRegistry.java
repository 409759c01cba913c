/*
 * Holds one registry, made eagerly, whose list model is built anew on each call from the data
 * folder's current contents.
 */
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/** The data sources of the project: the entries of its data folder. */
public class DataSourceRegistry {

    private static final DataSourceRegistry instance = new DataSourceRegistry();

    public static DataSourceRegistry getInstance() {
        return instance;
    }

    /** The names in the data folder, sorted. */
    public ListModel<String> getListModel() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        String[] names = new File(Application.getDataDir()).list();
        // File.list returns null when the folder is absent or unreadable, which gives an empty
        // model; names sort in String order, capitals before lower case.
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) {
                model.addElement(name);
            }
        }
        return model;
    }
}
