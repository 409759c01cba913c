/*
 * Panel with a size field, an apply button and a map view. Pressing the button parses the size and
 * fills the shared Config value grid with a renderer color for each cell's latitude and longitude.
 * It then rebuilds the map from the config, two curve layers and a basemap, and renders it. The
 * renderer and color mode passed to the constructor decide which colorFor overload is used. Errors
 * in construction and in the action are logged, not thrown.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class VelocityFieldPanel extends BasePanel implements ActionListener
{
    protected VelocityRenderer renderer;

    protected ColorMode mode;
    protected MapPanel  mapView;
    protected JTextField sizeField;
    protected JButton    applyButton;

    public VelocityFieldPanel (VelocityRenderer renderer, ColorMode mode) { super(Orientation.Vertical, 0, null);
        // These defaults are replaced by the constructor arguments as the first step of the try
        // block.
        this.renderer = new  VelocityRenderer (); this.mode = ColorMode.Velocity;
        this.mapView = new  MapPanel (false); this.sizeField = new  JTextField ( strings[4] );
        try
        { this.renderer = renderer; this.mode = mode; BasePanel row = this.addPanel(Orientation.Horizontal, 3, null, 0);
            row.addComponent(new  JLabel ( strings[3] ), 0);
            // Setting both the minimum and the preferred size to 200 by 20 keeps the field from
            // collapsing in the row layout.
            this.sizeField.setMinimumSize(new Dimension(200, 20));
            this.sizeField.setPreferredSize(new Dimension(200, 20));
            row.addComponent(this.sizeField, 0);
            // This panel is the button's listener, so a click runs actionPerformed.
            this.applyButton = row.addButton( strings[2] , this, 0);
            row.addSpace(10); addComponent(this.mapView, 10);
            // The map stays empty until the first apply.
            this.mapView.getModel().clear();
        }
        catch (Exception e) { ErrorLog.log(e); } }

    /**
     * Returns null after logging if the dataset lookup throws.
     */
    protected Dataset getMapModel() { try { return AppContext2.getInstance().getDataset(); } catch (Exception e) { ErrorLog.log(e); return null; } }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // GlobalState.level is read once here; if it is nonzero, the loop returns on its first row
        // and the grid and map stay as they were.
        int level = GlobalState.level;  try { double size = MathUtil.parseBounded(this.sizeField, 1000d, 1.0d, 30000d);

            // The grid is written in place and must have at least getRows by getColumns cells.
            Config config = AppContext2.getInstance().getConfig(); float[][] values = config.getValues();

            for (int row = 0; row < config.getRows(); row++)
            { if (level != 0) return;
                for (int column = 0; column < config.getColumns(); column++)
            { double latitude = config.getLatitude(row, column); double longitude = config.getLongitude(row, column);
                // Velocity mode uses the three-argument colorFor; any other mode passes true as a
                // fourth argument.
                if (this.mode
                == ColorMode.Velocity) { values[row][column] = this.renderer.colorFor(latitude, longitude, (float) size); } else { values[row][column] = this.renderer.colorFor(latitude, longitude, (float) size, true); }
            }
            }

            // The reset clears the previous layers, so repeated clicks replace layers instead of
            // stacking them; each layer is added with the same -9999 argument.
            this.mapView.getModel().reset(); this.mapView.getModel().addLayer(config, -9999); this.mapView.getModel().addLayer(CurveFactory.create( strings[1] ), -9999); this.mapView.getModel().addLayer(CurveFactory.create( strings[0] ), -9999);
            // The basemap goes into the layer list last, and render then draws all layers.
            this.mapView.getModel().getLayers().add(LayerType.Basemap); this.mapView.getModel().render();
        }
        catch (Exception ex) { ErrorLog.log(ex); }
    }

    /**
     * Indices 4, 3 and 2 give the field text, the label and the button text, and 1 and 0 name the
     * curves; the table is built by XOR with keys 92, 6, 118, 25 and 56 cycling by position.
     */
    private static final String[] strings;

    static  {
        String[] decoded = new String[5];
        String[] encoded = {"", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: key = 92; break;
                    case 1: key = 6; break;
                    case 2: key = 118; break;
                    case 3: key = 25; break;
                    default: key = 56; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }


}
