/*
 * Builds a vertical panel that shows the model's two row lists in grid tables and collects numeric
 * inputs, with a combo box that switches a card panel between two field groups. Combo items, card
 * names and LevelMode order are tied: items are added in values() order, cards are keyed by the
 * same Description text, and start maps the selected index back through values(). refresh and stop
 * rebuild the table models, and start writes the fields into the model. Each handler logs
 * exceptions through ErrorLog instead of throwing.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ReportDialog
extends BasePanel
implements ItemListener, ActionListener, Lifecycle {

    protected ReportModel model;

    protected JComboBox<String> modeCombo;
    protected JPanel cardPanel = new JPanel();
    protected CardLayout cards = new CardLayout();
    protected JTextField durationField;
    protected BasePanel leftPanel;
    /**
     * Field initializers run before the constructor body, which replaces this field and maxField
     * with those returned by leftPanel.addTextField, unless an earlier step throws.
     */
    protected JTextField minField = new JTextField(strings[0]);
    protected JTextField maxField = new JTextField("");
    protected BasePanel rightPanel;
    protected JTextField valueField = new JTextField(strings[5]);
    protected JTable leftTable = new JTable();
    protected JTable rightTable = new JTable();

    public ReportDialog(ReportModel _model) {
        super(Orientation.Vertical, 0, null);
        // A nonzero PanelState.mode stops the combo after its first item and skips selection,
        // cards and the duration field, leaving durationField null.
        int guard = PanelState.mode;
        try {
            model = _model;
            // Configure the panel
            addComponent(new JLabel(strings[6]), 0);
            leftTable.setShowGrid(true);
            leftTable.setGridColor(Color.LIGHT_GRAY);
            leftTable.setModel(new RowTableModel(model.leftRows));
            addComponent(new JScrollPane(leftTable), 11);
            addComponent(new JLabel(strings[1]), 0);
            rightTable.setShowGrid(true);
            rightTable.setGridColor(Color.LIGHT_GRAY);
            rightTable.setModel(new RowTableModel(model.rightRows));
            addComponent(new JScrollPane(rightTable), 11);
            cardPanel.setLayout(cards);
            // Left panel
            leftPanel = new BasePanel(Orientation.Vertical, 0, null);
            rightPanel = new BasePanel(Orientation.Vertical, 0, null);
            minField = leftPanel.addTextField(strings[8], strings[0], null);
            maxField = leftPanel.addTextField(strings[4], "", null);
            leftPanel.addPadding(10);
            // Right panel
            valueField = rightPanel.addTextField(strings[7], "", null);
            rightPanel.addPadding(10);
            // Common data
            addSpacer(14);
            modeCombo = addComboBox(strings[3], this);
            for (LevelMode item : LevelMode.values()) {
                modeCombo.addItem(item.Description);
                if (guard != 0) break;
            }
            if (guard == 0) {
                modeCombo.setSelectedIndex(0);
                // Add cards
                cardPanel.add(rightPanel, LevelMode.FixedElevation.Description);
                cardPanel.add(leftPanel,  LevelMode.FixedDepth.Description);
                addComponent(cardPanel, 10);
                // Common
                durationField = addTextField(strings[2], strings[5], null);
                addSpacer(14);
            }
            AppContext2.getInstance();
            // Syncs the visible card with the initial selection.
            cards.show(cardPanel, (String) modeCombo.getSelectedItem());
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void refresh() {
        try {
            // Sets new models so the tables read the model's current leftRows and rightRows.
            leftTable.setModel(new RowTableModel(model.leftRows));
            rightTable.setModel(new RowTableModel(model.rightRows));
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    protected void saveAndClose() {
        try {
            start();
            // start runs first so the model holds the entered values before its curve goes to
            // CurveFactory.limit with bounds -888 and 888; start logs its own exceptions, so they
            // never stop this call.
            CurveFactory.limit(model.curve, -888.0, 888.0);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            // Switches to the card named by the selected item text.
            cards.show(cardPanel, (String) modeCombo.getSelectedItem());
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * This panel has no dispatcher.
     *
     * @return Always null.
     */
    @Override
    public ActionDispatcher getState() {
        return null;
    }

    /**
     * @return Always true.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Stores the entered values in the model.
     */
    @Override
    public void start() {
        try {
            // Relies on the combo listing LevelMode.values() in order; with no selection the index
            // is -1, the lookup throws, and the model is left unchanged.
            int idx = modeCombo.getSelectedIndex();
            model.mode = LevelMode.values()[idx];
            // Fields are read in this order; if a read throws, values already stored stay and
            // later ones are skipped.
            model.duration = MathUtil.readDouble(durationField,
                        200.0, 10.0, 999999.0);
            model.minValue = MathUtil.readDouble(minField,
                        200.0, -999999.0, 999999.0);
            model.maxValue = MathUtil.readDouble(maxField,
                        0.0, 0.0, 999999.0);
            model.value =
                MathUtil.readDouble(valueField,
                        0.0, -999999.0, 999999.0);
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Reloads both tables from the model and sorts the named list.
     */
    @Override
    public void stop() {
        try {
            // Redraw data
            leftTable.setModel(new RowTableModel(model.leftRows));
            rightTable.setModel(new RowTableModel(model.rightRows));
            // Collections.sort reorders the returned list in place by natural order, so its
            // elements must be Comparable.
            Collections.sort(CurveFactory.list(strings[9]));
        }
        catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }



    /**
     * Static initialization finishes before any instance exists, so the instance field
     * initializers above can index this table.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // XOR every character with a repeating five-value key
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
