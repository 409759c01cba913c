/*
 * Builds a vertical settings form from input panels, a checkbox, two text fields and a six-entry
 * combo box. When start is called, it copies the entered values into an AppContext. Labels come
 * from a static string table that is filled at class initialization, before any instance field
 * initializer reads it. Errors in construction, validation and start are logged rather than
 * thrown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// לוח הגדרות
public class SettingsPanel2 extends BasePanel implements Lifecycle, ActionListener,
    Observer {

    protected TextEntryPanel staticsPanel = new TextEntryPanel(3, Options.Statics);
    protected JCheckBox                enabledCheck = new JCheckBox(strings[7]);
    protected TitledInputPanel         colorInput = new TitledInputPanel(3, strings[4]);
    protected ValueInputPanel          valueInput = new ValueInputPanel(3);
    protected JTextField               widthField = new JTextField(strings[9]);
    protected JComboBox<String>        modeCombo = new JComboBox<String>();
    protected JTextField               limitField = new JTextField(strings[8]);
    /**
     * Receives the form's values in start; the no-argument constructor uses the shared AppContext
     * instance.
     */
    protected AppContext               target;

    public SettingsPanel2() {
        this(AppContext.getInstance());
    }

    public SettingsPanel2(AppContext target) {
        // Any exception below is logged, so a failure leaves the form built only up to the step
        // that failed.
        super(Orientation.Vertical, 3, null);
        try {
            this.target = target;
            addPanel(staticsPanel, 0);
            addPanel(colorInput, 0);
            addPanel(valueInput, 0);
            FormLayout form = addForm(0, strings[0], 0);
            // row is post-incremented by each addRow call, so the four form rows land at 0 to 3 in
            // the order they are added.
            int row = 0;
            enabledCheck.setSelected(false);
            form.addRow(row++, new JLabel(" "), enabledCheck, new JLabel(" "));
            form.addRow(row++, new JLabel(strings[14]), widthField, new JLabel(" "));
            form.addRow(row++, new JLabel(strings[13]), modeCombo, new JLabel(strings[2]));
            form.addRow(row++, new JLabel(strings[6]), limitField, new JLabel(strings[5], 2));
            // Item order sets the stored mode: start writes 1 plus the selected index, so the
            // first item gives 1 and the sixth gives 6.
            modeCombo.addItem(strings[3]);
            modeCombo.addItem(strings[1]);
            modeCombo.addItem(strings[11]);
            modeCombo.addItem(strings[15]);
            modeCombo.addItem(strings[12]);
            modeCombo.addItem(strings[10]);
            setMargin(10);
            (colorInput.getSelector()).addListener(this);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public void update(Object source, Object element) {
    }

    @Override public void actionPerformed(ActionEvent e) {
        try {
            update(null, null);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override public void refresh() {
    }

    @Override public ActionDispatcher getState() {
        return null;
    }

    @Override public boolean isActive() {
        try {
            // Active state follows the statics panel's input check; an exception is logged and
            // yields false.
            return staticsPanel.checkInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
        return false;
    }

    @Override public void start() {
        try {
            // Fields are assigned in order, so if one read throws, earlier fields keep their new
            // values and later ones keep their old ones.
            target.color =     colorInput.getSelectedValue();
            target.statics =   staticsPanel.getValue();
            target.value =         valueInput.getInputValue();
            target.width =        (float)MathUtil.parseDouble(widthField, 25.0, 10.0, 200.0);
            target.enabled =  enabledCheck.isSelected();
            // With no item selected, getSelectedIndex returns -1, so mode becomes 0.
            target.mode =       1 + modeCombo.getSelectedIndex();
            target.limit =        MathUtil.parseInt(limitField, 0, 0, 100000);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override public void stop() {
    }

    private static final String[] strings;
    static {
        // Each entry is XORed character by character with a five-character key, cycled by j % 5,
        // and then interned.
        String[] strs = new String[16];
        strs[0] = "";
        strs[1] = "";
        strs[2] = "";
        strs[3] = "";
        strs[4] = "";
        strs[5] = "";
        strs[6] = "";
        strs[7] = "";
        strs[8] = "";
        strs[9] = "";
        strs[10] = "";
        strs[11] = "";
        strs[12] = "";
        strs[13] = "";
        strs[14] = "";
        strs[15] = "";
        for (int i = 0; i < 16; i++) {
            char[] c = strs[i].toCharArray();
            for (int j = 0; j <  c.length; j++)
                c[j] = (char)(c[j] ^ "g\031:5\032".charAt(j % 5));
            strs[i] = new String(c).intern();
        }
        strings = strs;
    }
}
