/*
 * Adds one check-box row per title to this form, in the given order, passing each row its index in
 * rows and the shared observer.
 */
import java.awt.Component;
import java.util.ArrayList;

/** A form of check-box rows: one {@link CheckFieldRow} per title. */
public class ParentPanel extends FormLayout {

    public final ArrayList<CheckFieldRow> rows = new ArrayList<CheckFieldRow>();

    public ParentPanel(String title, Observer observer, String... titles) {
        super(3, title);
        for (String rowTitle : titles) {
            rows.add(new CheckFieldRow(this, this, rows.size(), rowTitle, observer));
        }
    }
}
