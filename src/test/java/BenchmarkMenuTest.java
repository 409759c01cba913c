/*
 * Starts an in-memory MongoServer on localhost port 27017 and fills the project's first table with
 * three rows and its data table with four. Each test then presses a BenchmarkMenu item. It checks
 * the result with a MongoClient of its own, with the printed output, or with the statistics
 * window. The server stays up for the whole class and is shut down after the last test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

class BenchmarkMenuTest {

    static MongoServer server;
    static BenchmarkMenu menu;

    @BeforeAll
    static void start(@TempDir Path dir) {
        // data.dir must be set before AppContext2 is first created.
        System.setProperty("data.dir", dir.toString());
        server = new MongoServer(new MemoryBackend());
        // The tests' own clients connect to this same address, so port 27017 must be free when the
        // class starts.
        server.bind("localhost", 27017);
        AppContext2 context = AppContext2.getInstance();
        DataTable first = context.getFirstTable();
        // The key column is named after the table itself and holds 10, 11 and 12; x holds 0, 1.5
        // and 3.
        int key = first.addColumn(first.getName(), ColumnType.Int);
        int x = first.addColumn("x", ColumnType.Float);
        for (int i = 0; i < 3; i++) {
            int row = first.addRow();
            first.setInt(row, key, 10 + i);
            first.setValue(row, x, 1.5 * i);
        }
        DataTable traces = context.getDataTable();
        int value = traces.addColumn("value", ColumnType.Float);
        for (int i = 0; i < 4; i++) {
            // The data table gets values 1 to 4, whose count is 4 and mean 2.5.
            traces.setValue(traces.addRow(), value, i + 1.0);
        }
        menu = new BenchmarkMenu(new JMenuBar());
    }

    @AfterAll
    static void stop() {
        server.shutdownNow();
    }

    /** J97: each project table becomes a collection of one document per row. */
    @Test
    void createDatabaseInsertsOneDocumentPerRow() {
        menu.createDbItem.doClick();
        AppContext2 context = AppContext2.getInstance();
        // The database name is derived from the project's data name the same way the test expects
        // the menu to derive it.
        String database = TimeFormat.format(context.getDataName(), false);
        try (MongoClient client = new MongoClient("localhost", 27017)) {
            assertEquals(3, client.getDatabase(database).getCollection(context.getFirstTable().getName()).countDocuments());
        }
    }

    /** J98: one line for each database and one for each of its collections. */
    @Test
    void listCollectionsPrintsEveryCollection() {
        // Creating the database first makes sure there is at least one database with a collection
        // to list.
        menu.createDbItem.doClick();
        int expected = 0;
        try (MongoClient client = new MongoClient("localhost", 27017)) {
            for (String name : client.listDatabaseNames()) {
                // Counts one line per database plus one per collection in it.
                expected += 1 + client.getDatabase(name).listCollectionNames().into(new java.util.ArrayList<String>()).size();
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream console = System.out;
        System.setOut(new java.io.PrintStream(out, true));
        try {
            menu.listCollectionsItem.doClick();
        } finally {
            System.setOut(console);
        }
        // Makes sure the count is not trivially met by an empty server.
        assertTrue(expected > 1);
        // Splitting with limit -1 keeps the empty piece after the last line break, so length minus
        // one is the number of lines printed.
        assertEquals(expected, out.toString().split("\\R", -1).length - 1);
    }

    /** J102: the statistics window shows the model table's count and mean. */
    @Test
    void statisticsViewShowsTheModelTable() {
        menu.statisticsItem.doClick();
        StatisticsView view = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof StatisticsView && w.isVisible()) {
                view = (StatisticsView) w;
            }
        }
        assertNotNull(view);
        // Row 0 of the statistics table holds the count of 4 as a Long in column 1 and the mean
        // (1+2+3+4)/4 = 2.5 in column 4.
        assertEquals(4L, view.statistics.getValueAt(0, 1));
        assertEquals(2.5, view.statistics.getValueAt(0, 4));
        // Disposing the window keeps it from being found by later tests.
        view.dispose();
    }
}
