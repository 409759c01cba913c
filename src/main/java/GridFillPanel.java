/*
 * Builds a panel with an input row (label, fixed-width text field, apply button) above a map
 * chart, and on a click recomputes a grid of values from one number. actionPerformed reads the
 * number, evaluates the shared model at each cell's x and y, and writes the results into the array
 * obtained from the shared configuration. It then rebuilds the chart's map from that grid plus two
 * curves and redraws it. Failures are logged through ErrorLog rather than thrown, so a failed
 * build or click leaves the panel in whatever state it had reached.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class GridFillPanel extends BasePanel implements ActionListener
{
    /**
     * Built with false; the map inside it is initialized only at the end of the constructor, after
     * the chart has been added.
     */
    protected MapPanel chart = new MapPanel(false);
    protected JTextField valueField = new JTextField(strings[1]);
    protected JButton applyButton;

    public GridFillPanel()
    {
        super(Orientation.Vertical, 0, null);
        try
        {
            BasePanel box = addPanel(Orientation.Horizontal, 3, null, 0);
            box.addComponent(new JLabel(strings[0]), 0);
            // Minimum and preferred sizes are both 200 by 20, so the layout keeps the field at
            // least that wide when space is short.
            valueField.setMinimumSize(new Dimension(200, 20));
            valueField.setPreferredSize(new Dimension(200, 20));
            box.addComponent(valueField, 0);
            // This panel is the listener, so a click on the button routes to actionPerformed.
            applyButton = box.addButton(strings[2], this, 0);
            box.addSpacer(10);
            addComponent(chart, 10);
            chart.getMap().initialize();
        }
        catch(Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    /**
     * Returns null after logging if the shared context throws, so callers must handle null.
     */
    protected Dataset getDataset()
    {
        try
        {
            return AppContext2.getInstance().getDataset();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            return null;
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The field's text is parsed by MathUtil with the three constants passed along; their
            // roles are set by that helper.
            double value = MathUtil.readDouble(valueField, 1000.0, 1.0, 30000.0);

            AppContext2 context = AppContext2.getInstance();
            Config config = context.getConfig();
            float[][] data = config.getValues();
            // Rows form the outer loop, so data is indexed as [row][column]; for a 3 by 4 config,
            // evaluate runs 12 times and fills data[0][0] through data[2][3].
            for (int iy = 0; iy < config.getRowCount(); iy++)
            {
                for (int ix = 0; ix < config.getColumnCount(); ix++)
                {
                    double x = config.getX(iy, ix);
                    double y = config.getY(iy, ix);
                    // The parsed double is narrowed to float for the model call.
                    data[iy][ix] = context.getModel().evaluate(x,y,(float)value, true);
                }
            }
            // Clearing first keeps layers from earlier clicks from stacking under the new grid.
            chart.getMap().clear();
            chart.getMap().addGrid(config, -9999);
            chart.getMap().addCurve(CurveFactory.create(strings[3]), -9999);
            chart.getMap().addCurve(CurveFactory.create(strings[4]), -9999);
            chart.getMap().getLayers().setActive(LayerType.Basemap);
            // Redrawn last so the display shows the grid, both curves and the active layer
            // together.
            chart.getMap().refresh();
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
        String[] encoded = { "", "", "", "", "" };
        String[] temp = new String[encoded.length];
        // Each of the five entries is XORed character by character with a key picked by position
        // modulo 5, then interned.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 85;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            temp[index] = new String(chars).intern();
        }
        strings = temp;
    }
}
