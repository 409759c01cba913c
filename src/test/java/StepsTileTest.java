import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StepsTileTest {

    /** J142: the channel named by the setting gets the tile's value for each sample's time, and the tile is kept. */
    @Test
    void tileDownloaderFillsTheChannelFromItsTile() throws Exception {
        DataFile data = MainApp.getInstance().getProject().getDataFile();
        // the time channel's name is a hidden (empty) text
        data.addChannel("", ChannelType.Int, new double[] { 0, 1, 2 });
        data.addChannel("chan", ChannelType.Float, new double[3]);
        File tile = new File("chan=x");
        Files.writeString(tile.toPath(), "\tchan\n2\t7.5\n0\t5.5\n1\t6\n");
        TileDownloader step = new TileDownloader();
        step.settings.set("", "chan=x");
        try {
            StepsExportTest.run(step);
            DataTable read = new BasicDataTable();
            read.addColumn("chan", ColumnType.Float);
            data.readRows(read, 0, 3);
            assertEquals(5.5f, read.getFloat(0, 0));
            assertEquals(6f, read.getFloat(1, 0));
            assertEquals(7.5f, read.getFloat(2, 0));
            assertEquals("\tchan", Files.readAllLines(tile.toPath()).get(0));
        } finally {
            tile.delete();
        }
    }
}
