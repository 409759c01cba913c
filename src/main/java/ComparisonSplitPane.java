/*
 * Builds a horizontal split pane with a form of controls on the left and a ChartView on the right.
 * The form holds a count combo, a source picker, a period field, two ColorSource fields and one
 * ComparisonRow per chart lane, each row with a picker and red and blue toggles. The refresh
 * button fills every picker from one name list in the store, and the run button redraws lanes 0
 * through the combo index, loading a table and adding an Annotation layer for each checked colour.
 * Changing the combo selection changes the chart's lane count. The constructor must create the
 * chart before buildControls runs, and buildControls must create the rows before refreshSources
 * fills them.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class ComparisonSplitPane extends JSplitPane implements ActionListener, Observer, ItemListener, ChannelNaming
{

    @Override
    public String getTitle()
    {
        return ComparisonSplitPane.encodedStrings[0];
    }

    @Override
    public String getSubtitle()
    {
        return encodedStrings[16];
    }

    /**
     * Returns the same table entry as getSubtitle.
     */
    @Override
    public String getPath()
    {
        return ComparisonSplitPane.encodedStrings[16];
    }

    @Override
    public boolean isDefault()
    {
        return false;
    }

    /**
     * One ComparisonRow per chart lane, in lane order, so rows.get(n) and chart.getLane(n) belong
     * together; filled only by buildControls.
     */
    protected ArrayList<ComparisonRow> rows;
    protected ColorSource redSource;
    protected ColorSource blueSource;
    protected JTextField periodField;
    protected JComboBox<String> countCombo;
    protected BuildFlags sourcePicker;
    protected JButton refreshButton;
    protected JButton runButton;
    /**
     * Fixed at 5 in the constructor, and it sizes three things at once: the ChartView, the number
     * of rows and the number of combo entries.
     */
    protected int rowCount;
    protected ChartView chart;

    public ComparisonSplitPane()
    {
        super(HORIZONTAL_SPLIT);
        this.rows = new ArrayList<ComparisonRow>();
        this.redSource = new ColorSource();
        this.blueSource = new ColorSource();
        this.periodField = new JTextField("");
        this.countCombo = new JComboBox<String>();
        this.sourcePicker = new BuildFlags();
        // Must be set before the ChartView is constructed and before buildControls runs, since
        // both read it.
        this.rowCount = 5;
        do
        {
        	try
            {
                this.chart = new ChartView(this.rowCount);
                // Starts at three lanes, which matches combo index 2 selected at the end of
                // buildControls (index + 1 = 3).
                this.chart.setLaneCount(3);
                this.chart.setLinked(false);
                this.setLeftComponent(this.buildControls());
                this.setRightComponent(this.chart);
                // Runs last because it fills the pickers of the rows that buildControls just
                // created; with an empty row list only the source picker would be filled.
                this.refreshSources();
            }
            catch (Exception ex) { ErrorLog.log(ex); }
        }
        while (false);
    }
    
    protected JComponent buildControls()
    {
        do
        {
            try
            {
                final BasePanel basePanel = new BasePanel(Orientation.Vertical, 0, null);
                // Both buttons report to this pane's actionPerformed, which tells them apart by
                // comparing the event source.
                this.refreshButton = basePanel.addButton(ComparisonSplitPane.encodedStrings[14], this, 0);
                this.runButton = basePanel.addButton(ComparisonSplitPane.encodedStrings[13], this, 0);
                final FormLayout controlLayout = basePanel.addSection(0, ComparisonSplitPane.encodedStrings[12], 0);
                int i = 0;
                // The post-increment gives each labelled control its own row index, 0 to 4, in the
                // order written.
                controlLayout.addLabeledRow(i++, new JLabel(ComparisonSplitPane.encodedStrings[9]), this.countCombo);
                controlLayout.addLabeledRow(i++, new JLabel(ComparisonSplitPane.encodedStrings[15]), this.sourcePicker);
                controlLayout.addLabeledRow(i++, new JLabel(ComparisonSplitPane.encodedStrings[11]), this.periodField);
                controlLayout.addLabeledRow(i++, new JLabel(ComparisonSplitPane.encodedStrings[10]), this.redSource);
                controlLayout.addLabeledRow(i++, new JLabel(ComparisonSplitPane.encodedStrings[7]), this.blueSource);
                this.sourcePicker.setCaption(ComparisonSplitPane.encodedStrings[8]);
                // Registers this pane on the selector, but onChange is empty, so a new source
                // takes effect only when the next run reads getSelection.
                this.sourcePicker.getSelector().addListener(this);
                // Added before the items so that itemStateChanged tracks every selection change,
                // including the automatic one on the first addItem.
                this.countCombo.addItemListener(this);
                final FormLayout rowsLayout = basePanel.addSection(0, ComparisonSplitPane.encodedStrings[6], 0);
                // Combo entries read "1" to "rowCount", so entry index k means k + 1 lanes.
                for (int row = 0; row < this.rowCount; ++row) {
                    this.countCombo.addItem(Integer.toString(row + 1));
                    final ComparisonRow row_ref = new ComparisonRow(this, this, this);
                    rowsLayout.addRow(row, row_ref.picker, row_ref.redToggle, row_ref.blueToggle, 10, 0, 0);
                    // Both toggles start on, so a new row draws red and blue together.
                    row_ref.blueToggle.setSelected(true);
                    row_ref.redToggle.setSelected(true);
                    this.rows.add(row_ref);
                    if (SettingsTabbedPane.debug) {
                        return basePanel;
                    }
                }
                // The first addItem already selected "1" and set one lane through the listener.
                // This call moves to "3" and, through the same listener, sets three lanes again.
                this.countCombo.setSelectedIndex(2);
                basePanel.addGap(10);
                FrameUtil.pack(basePanel, -2, null, true);
                return basePanel;
            }
            catch (Exception ex) {
                ErrorLog.log(ex);
                // On failure the constructor passes null to setLeftComponent, which leaves the
                // left side without a component.
                return null;
            }
        } while (SettingsTabbedPane.debug);
        
    }
    
    /**
     * Renders rows 0 through the selected combo index inclusive. With index 2, rows 0, 1 and 2 are
     * drawn, which matches the three lanes. The chart is refreshed once, after all lanes are
     * filled.
     */
    protected void renderAll()
    {
        try
        {
            for (int i = 0; i <= this.countCombo.getSelectedIndex(); ++i) {
                // renderRow catches its own exceptions, so one failing row does not stop the rows
                // after it.
                this.renderRow(i);
                if (SettingsTabbedPane.debug) return;
            }
            this.chart.refresh();
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
    
    protected void renderRow(final int n)
    {
        try {
            final AppContext2 context = AppContext2.getInstance();
            // n stays below rowCount because the combo only offers indices up to rowCount - 1.
            final ComparisonRow comparisonRow = this.rows.get(n);
            final ChartLane lane = this.chart.getLane(n);
            // Resetting the style and clearing the lane first keeps repeated runs from stacking
            // layers on top of earlier ones.
            lane.getStyle().setLayerType(LayerType.Normal);
            lane.clear();
            final String source = this.sourcePicker.getSelection();
            final String series = comparisonRow.picker.getSelection();
            // Holds the red toggle state first and is then reused for the blue toggle state.
            boolean b = false;
        
            DataTable table = null;
            Annotation annotation = null;
            String format = null;
        
            try
            {
                b = comparisonRow.redToggle.isSelected();
                if (!SettingsTabbedPane.debug) {
                    if (b) {
                        // The grid layer is added only in the red branch, so a row with only blue
                        // checked gets no grid.
                        lane.addLayer(new GridPainter(), -9999);
                        // The table key is formatted from the chosen source and series plus two
                        // fixed table entries. Red uses entries 1 and 2 and blue uses entries 4
                        // and 3, and the second entry also goes to loadTable as its first
                        // argument.
                        format = String.format(ComparisonSplitPane.encodedStrings[5], source, series, ComparisonSplitPane.encodedStrings[1], ComparisonSplitPane.encodedStrings[2]);
                        table = context.getStore().loadTable(ComparisonSplitPane.encodedStrings[2], format, ColumnNames.B);
                        // The annotation is kept on the row as well as in the local variable, and
                        // each run replaces the row's previous one.
                        annotation = (comparisonRow.redAnnotation = new Annotation());
                        comparisonRow.redAnnotation.active = true;
                        comparisonRow.redAnnotation.setTable(table);
                        comparisonRow.redAnnotation.setSource(source);
                        comparisonRow.redAnnotation.setSeries(series);
                        // Red and blue both read the same period field, so the two layers of a row
                        // always share one period.
                        comparisonRow.redAnnotation.period = MathUtil.readInt(this.periodField, 3, 3, 21);
                        comparisonRow.redAnnotation.shade = this.redSource.getValue();
                        comparisonRow.redAnnotation.color = Color.RED;
                        lane.addLayer(annotation, -9999);
                    }
                    b = comparisonRow.blueToggle.isSelected();
                }
            }
            catch (Exception ex) {
                // Rethrown to the outer catch, which logs it; any grid or red layer already added
                // stays on the lane.
                throw ex;
            }
            if (b) {
            	format = String.format(ComparisonSplitPane.encodedStrings[5], source, series, ComparisonSplitPane.encodedStrings[4], ComparisonSplitPane.encodedStrings[3]);
                table = context.getStore().loadTable(ComparisonSplitPane.encodedStrings[3], format, ColumnNames.B);
                annotation = (comparisonRow.blueAnnotation = new Annotation());
                comparisonRow.blueAnnotation.active = true;
                comparisonRow.blueAnnotation.setTable(table);
                comparisonRow.blueAnnotation.setSource(source);
                comparisonRow.blueAnnotation.setSeries(series);
                comparisonRow.blueAnnotation.period = MathUtil.readInt(this.periodField, 3, 3, 21);
                comparisonRow.blueAnnotation.shade = this.blueSource.getValue();
                comparisonRow.blueAnnotation.color = Color.BLUE;
                lane.addLayer(annotation, -9999);
            }
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
    
    /**
     * Fetches the name list once and hands that same list to every row picker and then to the
     * source picker.
     */
    protected void refreshSources()
    {
        do {
            try
            {
                final ArrayList names = AppContext2.getInstance().getStore().listNames(ComparisonSplitPane.encodedStrings[3], ComparisonSplitPane.encodedStrings[2]);
                for (final ComparisonRow row : this.rows) {
                    try
                    {
                        row.picker.setItems(names);
                        if (SettingsTabbedPane.debug) {
                            return;
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                }
                this.sourcePicker.setItems(names);
            }
            catch (Exception ex) {
                ErrorLog.log(ex);
            }
        } while (false);
    }
    
    /**
     * Observer callback from the source selector; it does nothing.
     */
    public void onChange(final Object o, final Object o2) {
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        try {
            if (itemEvent.getSource() == this.countCombo) {
                // Adds 1 because combo item k holds the text k + 1.
                this.chart.setLaneCount(this.countCombo.getSelectedIndex() + 1);
            }
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        do {
            try
            {
                AppContext2.getInstance();
                // The refresh button reloads the name lists, the run button renders, and any other
                // source falls through to the break and does nothing.
                if (SettingsTabbedPane.debug || actionEvent.getSource() != this.refreshButton) {
                    if (actionEvent.getSource() != this.runButton) {
                        break;
                    }
                    this.renderAll();
                }
                else {
                    this.refreshSources();
                }
            }
            catch (Exception ex) {
                ErrorLog.log(ex);
                break;
            }
        } while (false);
    }
    
    private static final String[] encodedStrings;
    
    // XOR-decodes the string table
    static {
        // Seventeen slots, matching indices 0 to 16 used above.
        final String[] decoded = new String[17];
        final String[] sources = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < decoded.length; ++index) {
            final char[] charArray = sources[index].toCharArray();
            for (int pos = 0; pos < charArray.length; ++pos) {
                int key;
                // The key cycles through five values by character position, so characters 0, 5, 10
                // and so on share one key.
                switch (pos % 5) {
                    case 0: {
                        key = 63;
                        break;
                    }
                    case 1: {
                        key = 106;
                        break;
                    }
                    case 2: {
                        key = 24;
                        break;
                    }
                    case 3: {
                        key = 45;
                        break;
                    }
                    default: {
                        key = 2;
                        break;
                    }
                }
                charArray[pos] = (char)(charArray[pos] ^ key);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(charArray).intern();
        }
        encodedStrings = decoded;
    }
}
