/*
 * Draws the application's data table as a greyscale image, built once in the constructor. Each
 * column is scaled separately: a first pass finds its smallest and largest non-NaN value, and a
 * second pass maps each value linearly onto 0 to 255.
 */
import java.awt.Dimension;
import java.awt.image.BufferedImage;

/** The project's trace table as a raster: one pixel column per row, one pixel row per numeric column, grey by value. */
public class RasterLayer extends ImagePanel {

    public RasterLayer() {
        DataTable table = AppContext2.getInstance().getDataTable();
        // Table rows become x and columns become y. Each size is at least 1, because BufferedImage
        // rejects a zero size, so an empty table still gives a 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(1, table.getRowCount()), Math.max(1, table.getColumnCount()), BufferedImage.TYPE_BYTE_GRAY);
        for (int c = 0; c < table.getColumnCount(); c++) {
            double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
            for (int r = 0; r < table.getRowCount(); r++) {
                double value = table.getDouble(r, c);
                if (!Double.isNaN(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                double value = table.getDouble(r, c);
                // With min 10 and max 20, the value 15 gives 255 * 5 / 10 = 127.5, cut to 127. NaN
                // values, and columns whose values are all equal or all NaN, stay black at 0.
                int grey = max > min && !Double.isNaN(value) ? (int) (255 * (value - min) / (max - min)) : 0;
                image.getRaster().setSample(r, c, 0, grey);
            }
        }
        setImage(image);
        setPreferredSize(new Dimension(400, 300));
    }
}
