/*
 * Keeps one lazily created session that holds the records taken into the current view and an
 * integer view state. Records enter through process, either directly or through sample and
 * findRecord. findRecord first searches those records by key, and otherwise loads the record from
 * the project's trace table through AppContext2. touch and update forward to the Application, and
 * getModel returns a Layers object whose count is read from the first data table on every call.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * The user's working session: the records taken into the current view and a
 * view state.
 */
public class Session {

    protected static Session session;

    protected List<Record> records = new ArrayList<Record>();
    protected int state;

    /**
     * Synchronized, so two threads cannot each create a session.
     */
    public static synchronized Session getInstance() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    /** Notes a user action now. */
    public void touch() {
        Application.getInstance().notifyUserAction();
    }

    /** Starts the session afresh: no records, state 0. */
    public void initialize() {
        records.clear();
        state = 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The session's state; its update repaints the views. */
    public Session getState() {
        return this;
    }

    public void update() {
        Application.getInstance().refresh();
    }

    /** The layer model of the project's station tables. */
    public Layers getModel() {
        return new Layers();
    }

    /** The layers of the source table: its numbered value columns after the first (the surface, value 0). */
    public static class Layers {
        public int getCount() {
            DataTable table = AppContext2.getInstance().getFirstTable();
            int count = 0;
            // Counts consecutive value columns from number 1 upward and stops at the first one
            // missing; a table with none gives 0.
            while (table.hasColumn(ColumnNames.valueColumn(count + 1))) {
                count++;
            }
            return count;
        }
    }

    public int getCount() {
        return records.size();
    }

    /** Takes a record into the session and returns it. */
    public Record process(Record record) {
        records.add(record);
        return record;
    }

    public Record sample(Record record) {
        return process(record);
    }

    /** The session's record with the given key, taken from the project's trace table if it has none yet; or null. */
    public Record findRecord(Object key) {
        for (Record record : records) {
            // A null key matches nothing; for duplicate keys, the first record in the list wins.
            if (key != null && key.equals(record.getKey())) {
                return record;
            }
        }
        // Only Integer keys can be loaded from the trace table.
        if (!(key instanceof Integer)) {
            return null;
        }
        Record record = new Record();
        AppContext2.getInstance().loadRecord(record, (Integer) key, false);
        // An empty load is not kept in the session and gives null.
        return record.size() > 0 ? process(record) : null;
    }
}
